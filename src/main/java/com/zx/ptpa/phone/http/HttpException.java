/*
 * Checked exception that carries its cause as one of the string constants below, read back through
 * getException_type.
 */
package com.zx.ptpa.phone.http;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	// 网络异常 没有连接到服务器
	public static final String NET_ERROR = "net_error";
	// 服务器中断提示
	public static final String SERVER_ERROR = "timeout";
	// 解析出错
	public static final String PARSE_ERROR = "parse_error";
	// 反回成功
	public static final String SUCCESS = "success";
	// 会话过期
	public static final String SESSION_OUT = "seesion_out";

	/**
	 * Empty until setException_type is called; HttpClientUtil always sets it before throwing.
	 */
	private String exception_type = "";

	public String getException_type() {
		return exception_type;
	}

	public void setException_type(String exception_type) {
		this.exception_type = exception_type;
	}

}
