package com.zenleria.tools;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Util {
    
    /**
     * 方法描述：
     * 加密字符串
     * @param val
     * @return
     */
    public static String encodeBase64ForString(String val) {
        // Base64加密
        String res = "";
        
        byte[] b = null;
        try {
            b = val.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b != null) {
            //Base64的加密工具类
            res = (new BASE64Encoder()).encode(b);    
        }
        
        return res;
    }
    
    
    /**
     * 方法描述：
     * 解密字符串
     * @param val
     * @return
     */
    public static String decodeBase64ForString(String val) {
        // Base64解密
        String res = "";
        byte[] b = null;
        if (val != null) {
            try {
                BASE64Decoder decoder = new BASE64Decoder();
                //Base64的解密工具类
                b = decoder.decodeBuffer(val);    
                res = new String(b, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return res;
    }
}
