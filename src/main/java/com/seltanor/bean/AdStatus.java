/*
 * Holds the outcome of an ad interface call: a success flag plus an error code and message, filled
 * through the setters and read back through the getters.
 */
package com.seltanor.bean;

public class AdStatus {

	private boolean status;		//接口是否成功返回
	private String err_code;	//错误码
	private String err_msg;		//错误信息
	public boolean getStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public void setErr_code(String err_code) {
		this.err_code = err_code;
	}
	public String getErr_msg() {
		return err_msg;
	}
	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}
}
