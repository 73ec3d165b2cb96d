/*
 * Packs files and directories into zip and tar archives, and unpacks zip and rar archives, using
 * Ant's zip and tar streams, Ant's Expand task and the de.innosystec unrar library. Packing walks
 * the directory tree recursively and builds each entry name from the path under the chosen root.
 * unZip and unrar resolve each entry against the destination through isWithin and skip entries
 * that land outside it. The public methods print exceptions instead of throwing them, so callers
 * see no failure. deCompress picks zip or rar handling from the file extension.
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

public class RarUtil
{
	

	
	/**
     * 创建zip文件
     * 
     * @param source
     *            文件或目录路径
     * @param zipFileName
     *            zip文件路径
     */
	public static void deZip(String source,String zipFileName) {  
        try {
            File file = null;
            ZipOutputStream zos = new ZipOutputStream(new File(zipFileName));
            // Entry names are written in the GB2312 charset.
            zos.setEncoding("gb2312");
            file = new File(source);
            if (file.isDirectory()) {
                 // A directory's entries are all prefixed with its own name: source "docs" yields
                 // "docs/", "docs/a.txt" and so on.
                 ZIPDIR(source, zos, file.getName() + "/");
            } else{
                // Here ZIPDIR gets a file path, and listFiles returns null for a non-directory, so
                // this only adds a directory entry named after the parent folder. The next line
                // adds the file under it: /tmp/in/a.txt gives "in/" and "in/a.txt".
                ZIPDIR(file.getPath(), zos, new File(file.getParent()).getName() + "/");
                ZIPFile(file.getPath(),zos,new File(file.getParent()).getName() + "/"+file.getName());
            }
            // Finishes the last entry, which ZIPFile and ZIPDIR leave open, before the stream is
            // closed.
            zos.closeEntry();
            zos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }}
    
    /**
     * 压缩文件
     *
     * @param sourceF  文件路径
     * @param stream   输出流
     * @param target   目标
     */
	 private static void ZIPFile(String sourceF, ZipOutputStream stream, String target) {
	        // target becomes the entry name unchanged, so it must already carry any folder prefix.
	        // The entry stays open until the next putNextEntry or deZip's closeEntry ends it.
	        ZipEntry ze = new ZipEntry(target);
	        try {
	            stream.putNextEntry(ze);
	            FileInputStream fileInputStream = new FileInputStream(sourceF);
	            byte[] bf = new byte[2048];
	            int location = 0;
	            while ((location = fileInputStream.read(bf)) != -1) {
	                stream.write(bf, 0, location);
	            }
	            fileInputStream.close();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * 压缩文件夹
	     *
	     * @param sourceDir  文件夹路径
	     * @param stream     输出流
	     * @param target     目标
	     */
	    private static void ZIPDIR(String sourceDir, ZipOutputStream stream, String target) {
	        // target always ends in '/', which marks a directory entry. Children get target plus
	        // their name, so nesting is kept: docs/sub/b.txt becomes entries "docs/", "docs/sub/",
	        // "docs/sub/b.txt".
	        ZipEntry entry = new ZipEntry(target);
	        try {
	            stream.putNextEntry(entry);
	            File f = new File(sourceDir);
	            File[] files = f.listFiles();
	            // listFiles returns null when sourceDir is not a readable directory; then only the
	            // directory entry is written.
	            if (files != null) {
	                for (File fs : files) {
	                	if (fs.isDirectory()) {
	                    	
	                        ZIPDIR(fs.getPath(),stream, target + fs.getName() + "/");
	                    } else if (fs.isFile()) {
	                        ZIPFile(fs.getPath(), stream, target + fs.getName());
	                    }
	                }
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }
	
	
	/**
	 * 解压Zip
	 * @param zipfile zip文件
	 * @param desDir 用户解压到的目录
	 */
	public static void unZip(String zipfile, String desDir) {
    	try {
    		
    		
            ZipFile zf = new ZipFile(new File(zipfile));
            // baseDir is the containment root for isWithin. Entry paths are built from desDir plus
            // the raw entry name, so a name such as "../x" resolves outside it.
            File baseDir = new File(desDir + "/");
            Enumeration<ZipEntry> en = zf.getEntries();
            ZipEntry ze = null;
            int length=0;
            byte[] b=new byte[2048];
            while (en.hasMoreElements()) {
                ze = en.nextElement();
                File file = new File(desDir + "/" + ze.getName());
                // Entries whose canonical path falls outside desDir are skipped silently, with
                // nothing logged.
                if (!isWithin(baseDir, file)) {
                	continue;
                }
                if (ze.isDirectory()) {
                	file.mkdirs();
                }else{
                	// A file entry can come before its directory entry, so its parent folders are
                	// created on demand.
                	if(!file.getParentFile().exists()){
                		file.getParentFile().mkdirs();
                	}
                	OutputStream out=new FileOutputStream(file);
                	InputStream input = zf.getInputStream(ze);
                	// The 2048-byte buffer is reused for every entry.
                	while((length=input.read(b))>0){
                		out.write(b, 0, length);
                	}
                	input.close();
                	out.close();
                }
 
            }
            zf.close();
        } catch (Exception e) {
        	//zip 未能正常结束
            e.printStackTrace();
        }
    }
	
	/**
	 * 将 文件/目录 打包为 tar 文件
	 * @param inputFilename
	 * @param tarFilename
	 */
	public static void tar(String inputFilename,String tarFilename){
		// Packs with no extra file; an IOException from the private overload is printed, not
		// rethrown.
		try {
			tar(new File(inputFilename), tarFilename,null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将 文件/目录 以及指定的文件添加到tar包
	 * @param inputFilename
	 * @param tarFilename
	 * @param addFilePath
	 */
	public static void tar(String inputFilename,String tarFilename,String addFilePath){
		// addFilePath is added as one more entry at the archive root.
		try {
			tar(new File(inputFilename), tarFilename,addFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将 文件/目录 以及指定的 文件集合 添加到tar包
	 * @param inputFilename
	 * @param tarFilename
	 * @param addFilePaths
	 */
	public static void tar(String inputFilename,String tarFilename,String[] addFilePaths){
		TarOutputStream out = null;
		try {
			// Builds its own stream rather than calling the private overload so it can add many
			// extra files. The finally block closes the stream even when an entry fails.
			out=new TarOutputStream(new FileOutputStream(tarFilename));
			File inputFile=new File(inputFilename);
			tar(inputFile, out, "");
			//addFile
			if(addFilePaths!=null && addFilePaths.length>0){
				File addFile=null;
				TarEntry entry=null;
				BufferedInputStream is=null;
				int len = 0;
				byte[] read=null;	
				for (int i = 0; i < addFilePaths.length; i++) {
					addFile=new File(addFilePaths[i]);
					// Extra files go to the archive root under their bare name, so two paths
					// ending in the same file name give two entries with that name.
					entry=new TarEntry(addFile.getName());	
					// The tar header records the size before the data, so it must match the bytes
					// copied below.
					entry.setSize(addFile.length());
					out.putNextEntry(entry);
					is=new BufferedInputStream(new FileInputStream(addFile));
					len=0;
					read=new byte[1024];
					while((len=is.read(read))>0){
						out.write(read,0,len);
					}
					out.closeEntry();
					is.close();
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if(out!=null){
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 打包 文件/目录 到tar包：
	 * @param inputFile 输入文件
	 * @param tarFilename 目标tar包文件名
	 * @param addFilePath 其他需要添加到tar的文件 
	 * @throws IOException
	 */
	private static void tar(File inputFile,String tarFilename,String addFilePath) throws IOException {
		// 建立tar file输出流
		TarOutputStream out = new TarOutputStream(new FileOutputStream(tarFilename));
		// An IOException is rethrown after finally has closed the output stream.
		try {
			// 打包文件
			tar(inputFile, out, "");
			// 打包 需要添加的其他文件
			if (StringUtils.hasText(addFilePath)) {
				File addFile = null;
				TarEntry entry = null;
				BufferedInputStream is = null;
				int len = 0;
				byte[] read = null;
				addFile = new File(addFilePath);
				// The extra file sits at the archive root, beside the packed root folder.
				entry = new TarEntry(addFile.getName());
				entry.setSize(addFile.length());
				out.putNextEntry(entry);
				is = new BufferedInputStream(new FileInputStream(addFile));
				len = 0;
				read = new byte[1024];
				while ((len = is.read(read)) > 0) {
					out.write(read, 0, len);
				}
				out.closeEntry();
				is.close();
			}

		} catch (IOException e) {
			throw e;
		} finally {
			// 关闭输出流
			out.close();

		}

	}

	//Append the given file or directory onto the output. The
    //method itself recursively handles directories.
	/**
	 * 打包文件/目录：递归.
	 * @param inputFile 封包目录
	 * @param out 输出流
	 * @param base 逻辑目录：指定打包到tar中的目录名
	 * @throws IOException
	 */
	private static void tar( File inputFile, TarOutputStream out, String base)throws IOException {
        if ( inputFile.isDirectory() ) {
            // Directory.
            File[] inputFiles = inputFile.listFiles();
            // For a root directory "docs" the empty base becomes "docs/". A child folder arrives
            // as "docs/sub" and becomes "docs/sub/", so b.txt inside is named "docs/sub/b.txt". An
            // empty directory yields no entry, since only files are written.
            base = ( base.length() == 0 ? inputFile.getName() + "/" : base + "/" );

            for (int i = 0; i < inputFiles.length; i++) {
                tar(inputFiles[i], out, base + inputFiles[i].getName());
            }
        } else {
            // Regular file: the entry name is its path under the tarred directory, or the file name when a file alone is tarred.
            TarEntry entry = new TarEntry(base);
            entry.setName(base.length() == 0 ? inputFile.getName() : base);
            // The size goes into the header before any data, so the copied bytes must add up to
            // inputFile.length().
            entry.setSize( inputFile.length() );
            out.putNextEntry(entry);
            FileInputStream in=new FileInputStream(inputFile);
            BufferedInputStream is =new BufferedInputStream(in);
            try {
                int length = 0;
                byte[] by = new byte[2048];
                while((length=is.read(by))>0){
                    out.write(by, 0, length);
                }
                out.flush();
                is.close();
                // closeEntry runs only after all bytes are written. The finally block closes the
                // underlying FileInputStream again even when copying fails.
                out.closeEntry();
            } catch (IOException e) {
                throw e;
            }finally{
                in.close();
            }
             
        }
    }

	/**
	 * Zip解压
	 * @param sourceZip zip文件
	 * @param destDir 目标目录
	 * @throws Exception
	 */
	private static void unzip(String sourceZip,String destDir)throws Exception {
		try {
			// A fresh Project lets Ant's Expand task run outside a build. Entry names are read as
			// GB2312, and any exception is rethrown unchanged.
			Project p=new Project();
			Expand e=new Expand();
			e.setProject(p);
			e.setSrc(new File(sourceZip));
			e.setOverwrite(false);
			e.setDest(new File(destDir));
			e.setEncoding("gb2312");
			e.execute();
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Rar解压
	 * @param sourceRar rar文件绝对路径
	 * @param destDir 目标目录
	 */
	private static void unrar(String sourceRar,String destDir) {
        Archive archive=null;
        //get rar file  
        File rarFile=null;
        //get the output directory
        File dstDirectory=new File(destDir);
        if(!dstDirectory.exists()){
            dstDirectory.mkdirs();
        }
        // baseDir is the root that every entry must resolve inside. Names are trimmed of
        // surrounding whitespace before the check.
        File baseDir=new File(destDir+File.separator);
        //get output stream  
        FileOutputStream os=null;
         
        try{
            rarFile=new File(sourceRar);
            //initiate the archive  
            archive=new Archive(rarFile);
            if(archive!=null){
                //read the file header
                FileHeader fh=archive.nextFileHeader();
                //if there are more headers
                while(fh!=null){
                    File entryFile=new File(destDir+File.separator+fh.getFileNameString().trim());
                    if(!isWithin(baseDir, entryFile)){
                        fh=archive.nextFileHeader();
                        continue;
                    }
                    //check if the file of the current header is a subdirectory   
                    if(fh.isDirectory()){
                        //create the new directory
                        File fol=new File(destDir+File.separator+fh.getFileNameString());
                        // Directory entries are checked again with the untrimmed name, because the
                        // folder is created from that name.
                        if(!isWithin(baseDir, fol)){
                            fh=archive.nextFileHeader();
                            continue;
                        }
                        fol.mkdirs();
                    }              
                    else
                    {
                        File out=new File(destDir+File.separator+fh.getFileNameString().trim());
                        try{
                            //create the file if it does not exist yet
                            if(!out.exists()){
                                //create the parent  directory structure if needed 
                                if(!out.getParentFile().exists()){
                                    out.getParentFile().mkdirs();             
                                }
                                // The parent folders and an empty file are created first;
                                // FileOutputStream then fills the file through extractFile.
                                out.createNewFile();
                            }
                            os=new FileOutputStream(out);
                            archive.extractFile(fh, os);
                            os.flush();
                            os.close();
                        }catch(Exception e){
                            // A failure on one entry is printed, and extraction goes on with the
                            // next header.
                            e.printStackTrace();
                        }
                    }
                    //read next file header in the archive
                    fh=archive.nextFileHeader();
                }
                archive.close();
                archive=null;
            }
    
        }catch(Exception e){
           e.printStackTrace();
        }
         
    }
	
	private static boolean isWithin(File dir, File file) throws IOException {
		// Comparing canonical paths takes "." and ".." segments into account. The trailing
		// separator on the prefix stops a sibling from matching: with dir /data/out, /data/out/a
		// passes, while /data/output/a and /data/out/../etc fail. getCanonicalPath can throw
		// IOException, which the callers' catch blocks print.
		String dirPath = dir.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (filePath.equals(dirPath)) {
			return true;
		}
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.startsWith(prefix);
	}
	
	 /**
     * 解压zip /rar的文件
     * 
     * @param sourceFile
     *            源压缩文件
     * @param destDir
     *            目的文件夹
     */
    public static void deCompress(String sourceFile,String destDir)
    {
    	// An empty destDir makes charAt throw; the exception is caught and printed like any other
    	// error.
    	try{
            //保证文件夹路径最后是"/"或者"\"
            char lastChar=destDir.charAt(destDir.length()-1);
            if(lastChar!='/'&&lastChar!='\\'){
                // "out" becomes "out" plus the separator; "out/" is kept as it is.
                destDir+=File.separator;
            }
            //根据类型，进行相应的解压缩
            String type=sourceFile.substring(sourceFile.lastIndexOf(".")+1);
            if(type.equals("zip")){
            	// Zip files go to the Ant-based unzip, not to unZip.
            	unzip(sourceFile, destDir);
            }else if(type.equals("rar")){
            	unrar(sourceFile,destDir);
            }else{
                throw new Exception("只支持zip和rar格式的压缩包！");
            }
        }catch(Exception e){
           e.printStackTrace();
        }
     
    }
	

	public static void main(String[] args){
		
		// Packs a fixed directory into a fixed tar path; no arguments are read.
		tar("C:/Users/Administrator/Desktop/OPG_index_20160701", "C:/Users/Administrator/Desktop/sample_11111.tar");
		
	}

}
