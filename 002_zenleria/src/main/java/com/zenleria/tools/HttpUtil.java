/*
 * Fetches text over HTTP with HttpURLConnection, picks a client's IP address out of a servlet
 * request, and looks that address up in a remote JSON service. getIpInfo builds on UrlGetResponse:
 * the GET body comes back as one string, is parsed as JSON and, on a success code, is copied field
 * by field into an IpInfoEntity. The request helpers never throw. On failure they print the stack
 * trace and return whatever body text was read, often the empty string.
 */
package com.zenleria.tools;

import com.zenleria.entity.IpInfoEntity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class HttpUtil {
    
    /**
     * Default lookup endpoint, used by getIpInfo only when the ipinfo.url system property is
     * unset.
     */
    private static String getIpInfoUrl = "http://ip.taobao.com/service/getIpInfo.php";
    
    
    /**
     * 方法描述：
     * Get响应
     * @param url
     */
    public static String UrlGetResponse(String url){
       BufferedReader read; 
       StringBuffer sb=new StringBuffer(100);
        // Lines are appended without separators, so a multi-line body comes back as one joined
        // line.
        try {
            URL _url = new URL(url);
            HttpURLConnection conn=(HttpURLConnection)_url.openConnection();
            //设置访问方式
            conn.setRequestMethod("GET");
            //返回响应的输入流
            InputStream in =conn.getInputStream();
            // getInputStream throws IOException for HTTP status 400 or higher, so an error
            // response ends in the catch and yields the empty string rather than its body.
            if (in != null) {
                read=new BufferedReader(new InputStreamReader(in,"UTF-8"));
                String line="";
                while( (read != null) && ( ( line =(read.readLine())) != null)){
                    sb.append(line);
                }
                read.close();    
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
       return sb.toString();
    }
    
    /**
     * 方法描述：
     * Post 响应（默认POST方式）
     * @param url
     */
    public static String UrlPostResponse(String url,String methodType,String param){
        // Sends the request with no extra headers; a null methodType still means POST.
        return UrlPostResponse(url,methodType,param,null,null);
    }
    /**
     * 方法描述：
     * Post 响应（默认POST方式）
     * @param url
     */
    public static String UrlPostResponse(String url,String methodType,String param,String[] headerType,String[] headerVal){
        BufferedReader read; 
        StringBuffer sb=new StringBuffer(100);
        try {
            URL postUrl = new URL(url);
            HttpURLConnection conn=(HttpURLConnection)postUrl.openConnection();
            //设置可输入和可输出
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // setRequestMethod must run before getOutputStream or getInputStream open the
            // connection.
            if (methodType == null) {
                methodType = "POST";
            }
            //设置访问方式
            conn.setRequestMethod(methodType);
            if ((headerType != null) && (headerVal != null)) {
                //检查数组合法性
                try {
                    // Headers pair up by index. If headerVal is shorter,
                    // ArrayIndexOutOfBoundsException is thrown after the earlier pairs are already
                    // set. If it is longer, its extra entries are ignored.
                    for (int i = 0; i < headerType.length; i++) {
                        conn.setRequestProperty(headerType[i], headerVal[i]);
                    }
                } catch (Exception e) {
                    if (headerType.length != headerVal.length) System.err.println("数组长度不一致");
                    e.printStackTrace();
                }  
            }
            // The body is written as UTF-8 exactly as given, so param must already be encoded, for
            // example a=1&b=2 or JSON. A null param sends no body.
            if (param != null) {
                OutputStreamWriter write = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
                //写入传递参数
                write.write(param);
                //刷新管道
                write.flush();
                //关闭管道
                write.close();
            }
            //返回响应的输入流
            InputStream in = conn.getInputStream();
            if (in != null) {
                read = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                String readline = "";
                while ((readline = read.readLine()) != null) {
                    sb.append(readline);
                }
                read.close();
            }
            
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
        
    }
    
    
    /**
     * 方法描述：
     * 获取当前用户IP
     * @param request
     * @return
     */
    public static String getIpAddress(HttpServletRequest request) {
        // Proxy headers are checked in order, and each is skipped when it is absent, empty or
        // "unknown". The first usable value is returned unchanged, so an x-forwarded-for chain
        // such as "a, b" comes back whole. The socket's remote address is the last resort.
        String ip = request.getHeader("x-forwarded-for");
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip=request.getHeader("Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip=request.getHeader("WL-Proxy-Client-IP");
        }
        if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
            ip=request.getRemoteAddr();
        }
        return ip;
    }
    
    /**
     * 方法描述：
     * 获取ip地址详细信息
     * @param ip
     * @return
     */
    public static IpInfoEntity getIpInfo(String ip){
        if (ip == null) return null;
        // The ip is appended to the query without URL encoding.
        String result=UrlGetResponse(System.getProperty("ipinfo.url", getIpInfoUrl)+"?ip="+ip);
        IpInfoEntity entity=null;
        if (result != null) {
            try {               
                JSONObject obj =new JSONObject(result);
                // Success is a code of 0, accepted whether the JSON holds it as the number 0 or
                // the string "0". Any other code, or a body that is not JSON, leaves entity null.
                if ("0".equals(obj.get("code").toString())) {
                    entity =new IpInfoEntity();
                    JSONObject info=obj.optJSONObject("data");
                    entity.setCountry(info.getString("country"));
                    entity.setCountry_id(info.getString("country_id"));
                    entity.setArea(info.getString("area"));
                    entity.setArea_id(info.getString("area_id"));
                    entity.setRegion(info.getString("region"));
                    entity.setRegion_id(info.getString("region_id"));
                    entity.setCity(info.getString("city"));
                    entity.setCity_id(info.getString("city_id"));
                    entity.setCounty(info.getString("county"));
                    entity.setCounty_id(info.getString("county_id"));
                    entity.setIsp(info.getString("isp"));
                    entity.setIsp_id(info.getString("isp_id"));
                    entity.setIp(ip);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }       
        }
        return entity;
    }
  
}
