package com.zenleria.tools;

import java.util.List;

public class StringUtils {
    
    /**
     * Allowed filler between keyword characters: any whitespace, then any run of the listed
     * symbols; that filler is masked too.
     */
    private static final String REPLACEREGEX_STRING = "\\s*[!@#$%^&*￥、\\/,~+-]*";
    
    /**
     * 方法描述：
     * 检查字符是否合法
     * @param val
     * @return true（合法）、false
     */
    public static boolean hasText(String val) {
        // trim removes only characters up to U+0020, so a string of full-width spaces still counts
        // as text.
        if ( (val == null) || "".equals(val) || (val).trim().equals("")) {
            return false;
        }
        return true;
    }
    
    /**
     * <p>方法描述：
     * 数组以wrap边框，用split间隔，转换为String
     * @see #joinSimple(List, String)
     * @param obj
     * @param flag
     * @return eg: join(new Object[]{"abc","1232","aadf"},",");  返回 "'abc','1232','aadf'"
     */
    public static String join(Object[] obj,String flag){
        String result = "";
        int len = obj.length;
        for (int i = 0; i < len; i++) {
            // The separator depends on index, not on kept items, so a blank last item leaves a
            // trailing flag, for example "a","" gives 'a', ; a null item throws.
            if (hasText(obj[i].toString())) {
                result += "'"+obj[i]+"'";
                if (i < (len - 1)) result += flag;
            }
        }
        return result;
    }
    
    /**
     * <p>方法描述：
     * 数组以wrap边框，用split间隔，转换为String
     * @see #joinSimple(List, String)
     * @param list
     * @param flag
     * @return eg: joinForList(Arrays.asList("abc","1232","aadf"),","); 返回 "'abc','1232','aadf'"
     */
    public static<T>String joinForList (List<T> list, String flag) {
        String res = "";
        int len = list.size();
        for (int i = 0; i < len; i++) {
            // Same rule as join: a blank last item leaves a trailing flag.
            if (hasText(list.get(i).toString())) {
                res += "'"+list.get(i)+"'";
                if (i < len -1) res += flag;
            }
        }
        return res;
    }
    
    
    /**
     * <p>方法描述：
     * 数组以split间隔，转换为String
     * @param obj
     * @param flag
     * @return eg: joinSimple(new Object[]{"abc","1232","aadf"},",");  返回 "abc,1232,aadf"
     */
    public static<T>String joinSimple(Object[] obj,String flag){
        String result = "";
        int len = obj.length;
        for (int i = 0; i < len; i++) {
            if (hasText(obj[i].toString())) {
                result += obj[i];
                if (i < (len - 1)) result += flag;
            }
        }
        return result;
    }
    
    /**
     * <p>方法描述：
     * 数组以split间隔，转换为String
     * @see #joinForList(List, String)
     * @param list
     * @param flag
     * @return eg: joinSimple(Arrays.asList("abc","1232","aadf"),","); 返回 "abc,1232,aadf"
     */
    public static<T>String joinSimple (List<T> list, String flag) {
        String res = "";
        int len = list.size();
        for (int i = 0; i < len; i++) {
            if (hasText(list.get(i).toString())) {
                res += list.get(i);
                if (i < len -1) res += flag;
            }
        }
        return res;
    }
    
    /**
     * 方法描述：
     * 对内容进行正则替换
     * @param content 需要处理的数据 
     * @param replacment 固定标签关键字
     * @return
     */
    public static String replaceRegex(String content,String replacment) {
        
        String patten = "";
        String flag = "";
        // Each character becomes a one-character class, and characters such as ], ^ or \ are not
        // escaped. For "ab", "a b" and "a-b" both become "**"; an empty replacment leaves content
        // unchanged.
        int len = replacment.toCharArray().length; //获取字符长度
        for (int i = 0; i < len; i++) {
            patten += "["+replacment.charAt(i)+"]";
            if (i < len -1) patten += REPLACEREGEX_STRING;
            flag += "*";
        }
        
        return content.replaceAll(patten, flag); 
    }
    
    
    /**
     * 方法描述：
     * 将字符串转换为Unicode转义形式
     * @param string
     * @return Unicode转义字符串
     */
    public static String enUnicode(String string) {
        StringBuffer sb = new StringBuffer();
        int len = string.length();
        for (int i = 0; i < len; i++) {
            sb.append("\\u" + Integer.toHexString(string.charAt(i)));
        }
        return sb.toString();
    }
    
    /**
     * 方法描述：
     * Unicode转义字符串解码
     * @param unicodeStr
     * @return
     */
    public static String deUnicode(String unicodeStr){
        StringBuffer sb = new StringBuffer();
        String[] hex = unicodeStr.split("\\\\u");  //需要处理java的字符拦截，一个\是代表标签中是分割符，转义用\\，但是在正则表达式中的\是代表特殊字符和标签号，特殊的\都需要\\类似ascii等来支持。所以最终结果就是\\\\u
        int len = hex.length;
        for (int i = 0; i <len ; i++) {
            if (hasText(hex[i])) {
                sb.append( (char)Integer.parseInt(hex[i], 16));
            }
        }
        return sb.toString();
    }
    
    public static void main(String[] args) {
        String code = enUnicode("?topicid=312&name=看看News新闻网");
        System.out.println(code);
        System.out.println(deUnicode(code));
    }
}
