/*
 * Holds upload progress counters (bytes read so far, total content length and an integer
 * percentage) as plain fields with getters and setters and no logic linking them.
 */
package com.zenleria.entity;

public class UploadFileStatusEntity {
	/**
	 * 已上传的字节
	 */
	private long readByte = 0;
	/**
	 * 文件长度
	 */
	private long contentLength = 0;
	/**
	 * 百分比变量
	 */
	private int pitem = 0;
	
	public long getReadByte() {
		return readByte;
	}
	public void setReadByte(long readByte) {
		this.readByte = readByte;
	}
	public long getContentLength() {
		return contentLength;
	}
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}
	public int getPitem() {
		return pitem;
	}
	public void setPitem(int pitem) {
		this.pitem = pitem;
	}
	
}
