/*
 * Plain holder for one advertisement: a promotion id, an image address and a link, filled from
 * JSON or database rows and written back to the adshows table.
 */
package com.seltanor.bean;

public class AdItem {

	private String promotion_id;	//id号码
	private String image_src;		//图片地址
	private String link;			//链接地址
	@Override
	public String toString() {
		// Prints the link field under the label info_link.
		return "AdItem [promotion_id=" + promotion_id + ", image_src="
				+ image_src + ", info_link=" + link + "]";
	}
	public String getPromotion_id() {
		return promotion_id;
	}
	public void setPromotion_id(String promotion_id) {
		this.promotion_id = promotion_id;
	}
	public String getImage_src() {
		return image_src;
	}
	public void setImage_src(String image_src) {
		this.image_src = image_src;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	
	
}
