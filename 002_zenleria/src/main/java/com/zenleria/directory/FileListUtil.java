/*
 * Lists one directory level as FileEntity records, sorted oldest to newest by modification time,
 * with an optional comma-separated suffix filter that applies to files only. Each record carries
 * name, type, size, a human-readable size from sizeFormat, timestamp and paths. example prints
 * such a listing to standard output, and checkUrl reports an HTTP status code.
 */
package com.zenleria.directory;

import com.zenleria.entity.FileEntity;
import com.zenleria.tools.StringUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class FileListUtil {

	/**
	 * 返回directory指定的目录的 目录、文件信息。
	 * 注：不遍历子目录。
	 * @param directory
	 * @return
	 */
	public static List<FileEntity> list(String directory){
		// An empty filter makes hasText false, so every file and directory is kept.
		return list(directory,"" );
		
	}
	
	/**
	 * 返回 directory 指定 目录的信息。
	 * 只返回 filterSuffix指定的后缀文件信息;
	 * 目录不受 filterSuffix 影响。
	 * @param directory
	 * @param filterSuffix 以逗号隔开后缀
	 * @return
	 */
	public static List<FileEntity> list(String directory,final String filterSuffix){
		List<FileEntity> list = new ArrayList<FileEntity>();
		// A null path gives an empty list, but an existing path that is not a directory gives
		// null, so callers must handle both.
		if(null == directory){
			return list;
		}
		File file = new File(directory);
		if(!file.isDirectory()){
			return null;
		}
		
		File[] files = file.listFiles();
		// Ascending lastModified order puts the oldest entries first in the result.
		Arrays.sort(files, new Comparator<File>() {
            public int compare(File f, File f2) {
                return Long.valueOf(f.lastModified()).compareTo(f2.lastModified());
            }
        });
		
		
		FileEntity en = null;
		File tarFile = null;
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for(int i=0,len= files.length;i<len;i++){
			en = new FileEntity();
			tarFile = files[i];
			// Takes the text after the last dot; with no dot, lastIndexOf gives -1, so the whole
			// name becomes the suffix.
			String suffix = tarFile.getName().substring(tarFile.getName().lastIndexOf(".")+1, tarFile.getName().length());
			// A file is dropped when its lower-cased suffix occurs nowhere in the lower-cased
			// filter string. For example, "txt" is found in "jpg,txt" and kept. Directories always
			// pass.
			if(tarFile.isFile() && StringUtils.hasText(filterSuffix) && ( filterSuffix.toLowerCase().indexOf( suffix.toLowerCase()) == -1 )){
				//列出指定后缀的文件。如果该 tarFile 不是指定后缀则过滤掉，不往数据列表中添加。
			}else{
				en.setFileName(tarFile.getName());
				if(tarFile.isDirectory()){
					en.setFileType("directory");
				}else{
					en.setFileSize(tarFile.length());
					en.setFileSizeFormat(sizeFormat(tarFile.length()));
					en.setFileType("file");
					en.setFileSuffix(suffix);
				}
				en.setModifyTime( format.format(tarFile.lastModified()));
				en.setAbsuloteDirectory(tarFile.getAbsolutePath());
				en.setParentDirectory(tarFile.getParent());
				list.add(en);
			}
		}
		return list;
	}
	
	/**
	 * 字节大小转化成   KB,MB,GB
	 * @param size
	 * @return
	 */
	public static String sizeFormat(Long size){
		if(size == null || size.longValue() <= 0){
			return "0 byte";
		}
		String[] suffix ={"Bytes","KB","MB", "GB", "TB", "PB", "EB","ZB","YB"};
		
		float fsize = size.longValue();
		// Picks the unit by the base-1024 logarithm. For example, 1536 gives log ratio ≈1.06, so
		// idx 1, and 1536/1024 prints as "1.50KB", with no space before the unit.
		int idx = (int)Math.floor(Math.log(fsize) / Math.log(1024));

		double sizeValue = size.longValue()/Math.pow(1024, idx);
		return new DecimalFormat("##0.00").format(sizeValue)+suffix[idx];
	}
	
	public static void example(String directory){
		System.out.println("**** Example: target dir["+directory+"]");
		System.out.println("FileListUtil util = new FileListUtil();");
		System.out.println("List<FileEntity> list = util.list(\""+directory+"\");");
		
		List<FileEntity> list = list(directory);
		System.out.println("文件名\t\t\t\t\t类型\t\t\t大小\t\t\t修改时间");
		FileEntity en = null;
		for(int i=0,len=list.size();i<len;i++){
			en = list.get(i);
			System.out.println(en.getFileName()+"\t\t\t\t\t"+en.getFileType()+"\t\t\t"+en.getFileSizeFormat()+"\t\t\t"+en.getModifyTime());
		}
	}
	
	
	
	/**
	 * Returns the HTTP response code, or 0 when the URL is malformed or the connection fails,
	 * since those exceptions are only printed.
	 */
	public static int checkUrl(String url){
		int code = 0;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			code = conn.getResponseCode();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return code;
	}
	
	
}
