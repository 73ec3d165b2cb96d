/*
 * Appends timestamped text to a per-day log file whose name is a prefix plus the current date plus
 * ".log". The two-argument form uses the prefix MyLogger.
 */
package com.zenleria.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LoggerUtil {

    /**
     * 方法描述：
     * 写入日志
     * @param name 文件名
     * @param path 保存路径
     * @param val 需要保存的内容 
     * 
     */
    public static void writeLog(String name,String path,String val) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        // One Date instance feeds both the file name and the entry timestamp, so the file an entry
        // lands in always matches the day its timestamp shows.
        String fileName = path+"/"+name+format.format(date)+".log";
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            //第二个参数表是否追加，true 表示在文件末尾追加
            format =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            FileWriter writer = new FileWriter(fileName,true);
            // No line separator is added, so successive entries run together unless val ends with
            // one.
            writer.write(format.format(date)+" ::"+val);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    /**
     * 方法描述：
     * 以默认文件名写入日志
     * @param path
     * @param val
     */
    public static void writeLog(String path,String val){
        writeLog("MyLogger",path,val);
    }
    
}
