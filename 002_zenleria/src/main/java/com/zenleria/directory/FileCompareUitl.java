/*
 * Checks whether a directory's immediate children include an entry whose name exactly equals the
 * given one. compareFile stores the wanted name in a static field that the shared filter reads
 * during listing.
 */
package com.zenleria.directory;

import java.io.File;
import java.io.FileFilter;

public class FileCompareUitl {
	
	private static String compFileName = "";

	/**
	 * 比较dir目录下是否存在 filename的文件
	 * @param dir	目录	
	 * @param filename	文件名或文件夹名
	 * @return
	 */
	public static boolean compareFile(String dir, String filename) {
		File dirs = new File(dir);
		if(dirs.isDirectory()){
			compFileName = filename;
			File[] listFiles = dirs.listFiles(fileFilter);
			// Any single matching child is enough. Subdirectories are not searched, and a path
			// that is not a directory gives false.
			if(listFiles.length > 0){
				return true;
			}
		}
		
		return false;
	}
	
	
	private static FileFilter fileFilter = new FileFilter() {
		
		@Override
		public boolean accept(File pathname) {
			return pathname.getName().equals(compFileName);
		}
	};
		
		
}
