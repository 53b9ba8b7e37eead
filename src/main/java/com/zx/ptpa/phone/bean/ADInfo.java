/*
 * Holds one banner entry's image url and content text.
 */
package com.zx.ptpa.phone.bean;

/**
 * 轮播图信息
 */
public class ADInfo {

	private String url;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
