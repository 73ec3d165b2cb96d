/*
 * Plain holder for one directory-listing entry, filled through setters and read through getters,
 * with no checks or derived values.
 */
package com.zenleria.entity;

/**
 * 文件、目录信息（FileListUtil.list 的结果）
 */
public class FileEntity {
	private String fileName;
	/**
	 * Either file or directory in the listing test.
	 */
	private String fileType;
	/**
	 * Size in bytes; fileSizeFormat holds the same size as display text, such as 5.00Bytes for
	 * five bytes.
	 */
	private long fileSize;
	private String fileSizeFormat;
	/**
	 * Extension without the dot, such as txt for a.txt.
	 */
	private String fileSuffix;
	/**
	 * Kept as text; the listing test reads its first ten characters as a yyyy-MM-dd date.
	 */
	private String modifyTime;
	/**
	 * In the listing test this holds the full path of the entry itself, not of its folder.
	 */
	private String absuloteDirectory;
	/**
	 * The directory path exactly as it was passed to the listing call.
	 */
	private String parentDirectory;
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public long getFileSize() {
		return fileSize;
	}
	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
	public String getFileSizeFormat() {
		return fileSizeFormat;
	}
	public void setFileSizeFormat(String fileSizeFormat) {
		this.fileSizeFormat = fileSizeFormat;
	}
	public String getFileSuffix() {
		return fileSuffix;
	}
	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public String getAbsuloteDirectory() {
		return absuloteDirectory;
	}
	public void setAbsuloteDirectory(String absuloteDirectory) {
		this.absuloteDirectory = absuloteDirectory;
	}
	public String getParentDirectory() {
		return parentDirectory;
	}
	public void setParentDirectory(String parentDirectory) {
		this.parentDirectory = parentDirectory;
	}
	
}
