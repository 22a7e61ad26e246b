/*
 * Expects JSONUtils to give null for incomplete answers: a false status without err_code and
 * err_msg, or an ad list in which one entry lacks a link.
 */
package com.seltanor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JSONUtilsTest {

	@Test
	public void incompleteAnswersGiveNull() {
		assertNull(JSONUtils.getStatus("{\"status\":false}"));
		assertEquals("bad mid", JSONUtils.getStatus("{\"status\":false,\"err_code\":1,\"err_msg\":\"bad mid\"}").getErr_msg());
		String oneWithoutLink = "{\"status\":true,\"data\":[{\"promotion_id\":1,\"image_src\":\"a.png\",\"link\":\"l\"},"
				+ "{\"promotion_id\":2,\"image_src\":\"b.png\"}]}";
		assertNull(JSONUtils.getAdItemss(oneWithoutLink));
		// getAdItem still reads a complete entry by index and gives null past the last one.
		assertEquals("a.png", JSONUtils.getAdItem(oneWithoutLink, 0).getImage_src());
		assertNull(JSONUtils.getAdItem(oneWithoutLink, 2));
	}
}
