/*
 * Converts strings to and from MIME-style Base64 text over UTF-8 bytes. Neither method throws;
 * null or unusable input yields the empty string.
 */
package com.zenleria.tools;

import java.util.Base64;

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
            // A null val throws here and is caught, which leaves b null so the empty string is
            // returned.
            b = val.getBytes("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (b != null) {
            //Base64的加密工具类
            res = Base64.getMimeEncoder().encodeToString(b);    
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
                // The MIME decoder skips characters outside the Base64 alphabet, so the CRLF line
                // breaks the encoder inserts decode back cleanly; malformed input still throws and
                // yields the empty string.
                Base64.Decoder decoder = Base64.getMimeDecoder();
                //Base64的解密工具类
                b = decoder.decode(val);    
                res = new String(b, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return res;
    }
}
