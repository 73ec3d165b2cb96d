/*
 * Builds and extracts archives. deZip writes ZIP files through the recursive ZIPDIR/ZIPFile pair.
 * The tar overloads write TAR files through a recursive walker and can append extra files at the
 * archive root. unZip, unzip and unrar extract ZIP and RAR archives, and deCompress picks the
 * extractor from the file extension. unZip and unrar check each entry's resolved path with
 * isInsideDir before writing, and errors are mostly printed rather than rethrown, so callers get
 * no failure signal.
 */
package com.zenleria.directory;

import com.zenleria.tools.StringUtils;

import de.innosystec.unrar.Archive;
import de.innosystec.unrar.rarfile.FileHeader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;
import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarOutputStream;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class RarDirUtil {
    /*
     * 压缩成ZIP 方法
     * @param source 压缩的文件夹或者文件
     * @param zipFileName 压缩文件路径
     */
    public static void deZip(String source,String zipFileName){
    	
    	try {
			// Entry names are encoded as gb2312 so non-ASCII names keep their bytes for readers
			// using that charset.
			ZipOutputStream zos = new ZipOutputStream(new File(zipFileName));
			zos.setEncoding("gb2312");
			File file = new File(source);
			if(file.isDirectory()){
				// Entries are rooted at the source folder's own name, so "docs" yields "docs/",
				// "docs/a.txt" and so on.
				ZIPDIR(source, zos, file.getName()+"/");
			}else{
				// For a single file, ZIPDIR only adds a directory entry named after the parent
				// folder, because listFiles on a plain file returns null. ZIPFile then adds the
				// file beneath that entry.
				ZIPDIR(file.getPath(), zos, new File(file.getParent()).getName()+"/") ;
				ZIPFile(file.getPath(), zos, new File(file.getParent()).getName()+"/"+file.getName());
			}
			zos.closeEntry();
			zos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    /**
     * Starts a new entry and streams the file into it in 2048-byte chunks. The entry is closed
     * implicitly by the next putNextEntry or by closeEntry in deZip.
     */
    private static void ZIPFile(String sourceF,ZipOutputStream stream, String target) {
    	ZipEntry ze = new ZipEntry(target);
		try {
			stream.putNextEntry(ze);
			FileInputStream fileInputStream = new FileInputStream(sourceF) ;
			byte[] bf = new byte[2048] ;
			int location =0;
			while ((location=fileInputStream.read(bf))!=-1) {
				stream.write(bf, 0, location);
			}
			fileInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a directory entry whose target ends in "/", then recurses. Subdirectory names extend
	 * the prefix with "/", and files are added under it, so empty folders are kept as entries.
	 */
	private static void ZIPDIR(String sourceDir,ZipOutputStream stream, String target) {
		ZipEntry entry = new ZipEntry(target) ;
		try {
			stream.putNextEntry(entry);
			File f = new File(sourceDir);
			File[] files = f.listFiles();
			if(files !=null){
				for(File fs:files){
					if(fs.isDirectory()){
						ZIPDIR(fs.getPath(), stream , target+fs.getName()+"/");
						continue;
					}
					if(fs.isFile()){
						ZIPFile(fs.getPath(), stream , target+fs.getName());
					}
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	/**
     * * 解压到指定目录
     **/
	public static void unZip(String zipfile, String desDir) {
		try {
			ZipFile zf = new ZipFile(new File(zipfile)) ;
			File baseDir = new File(desDir+"/");
			Enumeration<ZipEntry> en = zf.getEntries();
			ZipEntry ze  = null ;
			int length =0 ;
			byte[] b = new byte[2048];
			while (en.hasMoreElements()) {
				ze = en.nextElement() ;
				File file = new File(desDir+"/"+ze.getName()) ;
				// A single escaping entry throws, which aborts the rest of the extraction. The
				// exception is caught below and only printed.
				if(!isInsideDir(baseDir, file)){
					throw new IOException("Entry is outside of the target dir: " + ze.getName());
				}
				if(!ze.isDirectory()){
					// Parent folders are created on demand because file entries may precede their
					// directory entries or have none.
					if(!file.getParentFile().exists()){
						file.getParentFile().mkdirs();
					}
					OutputStream out =new FileOutputStream(file);
					InputStream input = zf.getInputStream(ze) ;
					while ((length=input.read(b))>0) {
						out.write(b, 0, length);
					}
					input.close();
					out.close();
					continue;
				}
				file.mkdirs();
			}
			zf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved first. The
	 * separator-terminated prefix stops a sibling such as "/out2/x" from matching base "/out".
	 */
	private static boolean isInsideDir(File baseDir, File target) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return targetPath.equals(basePath) || targetPath.startsWith(prefix);
	}

	/**
	 * <p>创建压缩包</p>
	 * 创建压缩包
	 * @param inputFilename	原文件 或 原文件夹
	 * @param tarFilename	压缩包
	 */
	public static void tar(String inputFilename,String tarFilename){
		try {
			tar(new File(inputFilename), tarFilename,null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * <p>给压缩包添加新文件</p>
	 * @param inputFilename		原文件 或 原文件夹
	 * @param tarFilename		压缩包
	 * @param addFilePath		给压缩包添加新文件
	 */
	public static void tar(String inputFilename, String tarFilename,String addFilePath){
		try {
			tar(new File(inputFilename), tarFilename, addFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * <p>给压缩包添加多个新文件</p>
	 * @param inputFilename		原文件 或 原文件夹
	 * @param tarFilename		压缩包
	 * @param addFilePaths		给压缩包添加新文件
	 */
	public static void tar(String inputFilename, String tarFilename,String[] addFilePaths){
		// The stream is closed in finally, including after the early return when no extra files
		// are given.
		TarOutputStream out =null ;
		try {
			out = new TarOutputStream(new  FileOutputStream(tarFilename)) ;
			File inputFile = new File(inputFilename);
			tar(inputFile, out, "");
			if(addFilePaths == null || addFilePaths.length<=0){
				return;
			}
			
			File addFile = null;
			TarEntry entry = null;
			BufferedInputStream is = null;
			for(int i = 0;i < addFilePaths.length;i++){
				// Each extra file is stored at the archive root under its bare name, beside the
				// input tree's top folder.
				addFile = new File(addFilePaths[i]);
				entry = new TarEntry(addFile.getName());
				entry.setSize(addFile.length());
				out.putNextEntry(entry);
				is = new BufferedInputStream(new FileInputStream(addFile));
				
				int len =0;
				byte[] read = new byte[1024];
				while ((len=is.read(read))>0 ) {
					out.write(read, 0, len);
					
				}
				out.closeEntry();
				is.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				if(out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same as the array overload but for at most one extra file, and IOExceptions propagate to the
	 * public wrappers after the stream is closed.
	 */
	private static void tar(File inputFile, String tarFilename,String addFilePath) throws IOException{
		TarOutputStream out = new TarOutputStream(new  FileOutputStream(tarFilename)) ;
		try {
			tar(inputFile, out, "");
			if(StringUtils.hasText(addFilePath)){
				File addFile = new File(addFilePath);
				TarEntry entry = new TarEntry(addFile.getName());
				entry.setSize(addFile.length());
				out.putNextEntry(entry);
				BufferedInputStream is = new BufferedInputStream(new FileInputStream(addFile));
				
				int len =0;
				byte[] read = new byte[1024];
				while ((len=is.read(read))>0 ) {
					out.write(read, 0, len);
					
				}
				out.closeEntry();
				is.close();
			}
		} catch (IOException e) {
			throw e;
		}finally{
			out.close();
		}
		
	}

	
	private static void tar(File inputFile,TarOutputStream out,String base) throws IOException{
		if(inputFile.isDirectory()){
			File[] inputFiles = inputFile.listFiles();
			// At the top level, base is empty and becomes the folder name plus "/". Deeper calls
			// receive "parent/child" and gain the trailing "/" here. For example, "docs/sub/a.txt"
			// is built in two steps.
			base = base.length() ==0 ? inputFile.getName()+"/" : base+"/" ;
			// Only files become entries, so empty directories are absent from the TAR.
			for(int i=0; i<inputFiles.length;i++){
				tar(inputFiles[i],out,base+inputFiles[i].getName());
			}
		}else {
			TarEntry entry = new TarEntry(base);
			// An empty base means the input itself is a single file, which is stored under its own
			// name.
			entry.setName(base.length() == 0 ? inputFile.getName() : base);
			// The entry size must be set before writing the data, because the TAR header records
			// the length.
			entry.setSize(inputFile.length());
			out.putNextEntry(entry);
			FileInputStream in = new FileInputStream(inputFile);
			BufferedInputStream is = new BufferedInputStream(in);
			try {
				int length =0;
				byte[] by = new byte[2048];
				while ( (length=is.read(by)) > 0  ) {
					out.write(by, 0, length);
				}
				out.flush();
				is.close();
				out.closeEntry();
			} catch (IOException e) {
				throw e;
			}finally{
				in.close();
			}
		}
		
	}
	
	
	/**
     * 功能:ZIP解压  
     * 解压指定的zip文件到指定路径  
     *  
     * @param sourceZip  zip 文件  
     * @param destDir 解压之后zip 所在路径
     */
    private static void unzip(String sourceZip, String destDir) throws Exception {   
        try {
        	Project p = new Project();
            Expand e = new Expand();
            e.setProject(p);
            e.setSrc(new File(sourceZip));
            e.setOverwrite( false );
            e.setDest(new File(destDir));
            e.setEncoding("gb2312");//设置编码方式
            e.execute();
        } catch (Exception e) {
            throw e;
        }
    }
    

	/**
	 * 功能:Rar解压
	 * 解压指定的Rar文件到指定路径
	 * @param sourceRar Rar 文件
	 * @param destDir 解压之后rar 所在路径
	 */
	private static void unrar(String sourceRar, String destDir) {
		File dstDirectory = new File(destDir);
		if (!dstDirectory.exists()) {
			dstDirectory.mkdirs();
		}
		Archive archive = null;
		FileOutputStream os = null;
		try {
			File rarFile = new File(sourceRar);
			File baseDir = new File(destDir + File.separator);
			archive = new Archive(rarFile);
			if (archive != null) {
				FileHeader fh = archive.nextFileHeader();
				while (fh != null) {
					if (fh.isDirectory()) { // 文件夹
						File fol = new File(destDir + File.separator +  fh.getFileNameString() );
						// A directory entry that resolves outside the target is skipped silently
						// rather than raising an error.
						if (isInsideDir(baseDir, fol)) {
							fol.mkdirs();
						}
					} else { // 文件
						// File names are trimmed before resolving, unlike directory names.
						File out = new File(destDir + File.separator + fh.getFileNameString().trim() );
						try {
							if (!isInsideDir(baseDir, out)) {
								// This exception is caught by the per-entry handler below, so the
								// bad entry is reported and extraction continues with the next
								// header.
								throw new IOException("Entry is outside of the target dir: " + fh.getFileNameString());
							}
							if (!out.exists()) {
								if (!out.getParentFile().exists()) {// 相对路径可能多级,可能会不存在
									out.getParentFile().mkdirs();
								}
								out.createNewFile();
							}
							os = new FileOutputStream(out);
							// extractFile writes the current header's data into the stream, so the
							// stream must correspond to this header.
							archive.extractFile(fh, os);
							os.flush();
							os.close();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					fh = archive.nextFileHeader();
				}
				archive.close();
				archive = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
     *  获取文件压缩格式
     *  如果压缩是zip则解压缩
     *  如果是rar格式则解压  创建目录结构
     * @param sourceFile
     * @param destDir
     */
    public static void deCompress(String sourceFile, String destDir) {
        try {
            // Ensures destDir ends with a separator. An empty destDir makes charAt throw, and that
            // exception is caught and printed.
            char lastChar = destDir.charAt(destDir.length() - 1);
            if ((lastChar != '/') && (lastChar != '\\'))
                destDir = destDir + File.separator;

            // The extension match is case-sensitive, so "ZIP" or "RAR" fall through to the
            // unsupported-format exception.
            String type = sourceFile.substring(sourceFile.lastIndexOf(".") + 1);
            if (type.equals("zip"))
                unzip(sourceFile, destDir);
            else if (type.equals("rar"))
                unrar(sourceFile, destDir);
            else
                throw new Exception("只支持zip和rar格式的压缩包！");
        } catch (Exception e) {
        	 e.printStackTrace();
        }
    }
    
}
