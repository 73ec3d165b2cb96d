/*
 * Formats the current or a given time with SimpleDateFormat and measures the seconds elapsed since
 * a timestamp string. Each method builds its own formatter per call, and parse or pattern errors
 * are printed and turned into null or zero instead of being thrown.
 */
package com.zenleria.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    /**
     * 方法描述：
     * 格式化时间
     * @param format
     * @return
     */
    public static String formatString(String format){
        if (format == null) {
            //"yyyy-MM-dd HH:mm:ss"
            format = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            // An invalid pattern makes the constructor throw IllegalArgumentException, which is
            // caught so the method returns null.
            SimpleDateFormat formats=new SimpleDateFormat(format);
            return formats.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
   
    
    /**
     * 方法描述：
     * 将时间转换为yyyyMMddHHmmss形式的long值
     * @param date
     * @return
     */
    public static Long formatLong(Date date) {
        try {
            if (date == null) date = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String res = format.format(date);
            // The 14 digits run year, month, day, hour, minute, second, so the resulting numbers
            // sort in the same order as the times they encode.
            return Long.valueOf(res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }
    
    /**
     * 方法描述：
     * 
     * @param dateString "yyyy-MM-dd HH:mm:ss"
     * @return 返回long类型的时间，为Null表示时间格式不正确
     */
    public static Long formatStringLong(String dateString) {
        if (!StringUtils.hasText(dateString)) return null;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parsing to a Date and re-formatting turns "yyyy-MM-dd HH:mm:ss" text into the
            // 14-digit long form.
            return formatLong(format.parse(dateString)) ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
        
    }
    
    /**
     * 方法描述：
     * 比较时间差
     * @param dateString "yyyy-MM-dd HH:mm:ss"
     * @return 与当前时间相差的秒数，时间格式不正确时返回0
     */
    public static long compareSecondForString(String dateString) {
        //编译当前的字符串时饿时间格式
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //获取指定字符串时间毫秒值
        long old=0,now=0;
        try {
            // If parsing fails, both values stay 0 and the result is 0. A time 90 seconds ago
            // gives 90000 ms and then 90 after integer division, and a future time gives a
            // negative count.
            old = format.parse(dateString).getTime();
            //当前时间毫秒值
            now=new Date().getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //时间秒数差
        return (now-old)/1000;
    }
    
}
