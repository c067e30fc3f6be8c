/*
 * Holds the status code and error message fields that API response beans share.
 */
package com.alraro.funscan.api.resopnse;

public class BaseBean {
	/**
	 * 状态
	 */
	public int status;

	/**
	 * 错误提示信息
	 */
	public String msg;
}
