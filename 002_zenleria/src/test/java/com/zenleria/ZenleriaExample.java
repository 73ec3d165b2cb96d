/*
 * Runnable demo that prints the current date with the OS name, a comma-joined list, a Base64 round
 * trip of mixed Chinese and ASCII text, a listing of the working directory, and the location
 * record for one IP address.
 */
package com.zenleria;

import com.zenleria.directory.FileListUtil;
import com.zenleria.entity.IpInfoEntity;
import com.zenleria.tools.Base64Util;
import com.zenleria.tools.DateFormatUtil;
import com.zenleria.tools.HttpUtil;
import com.zenleria.tools.OS;
import com.zenleria.tools.StringUtils;

import java.util.Arrays;

/**
 * 示例（README）：mvn -q -pl 002_zenleria test-compile exec:java@example -Dipinfo.url=http://127.0.0.1:8090/service/getIpInfo.php
 */
public class ZenleriaExample {

	public static void main(String[] args) {
		System.out.println(DateFormatUtil.formatString(null) + " " + OS.getSystemName());
		System.out.println(StringUtils.joinForList(Arrays.asList("abc", "1232", "aadf"), ","));
		String encoded = Base64Util.encodeBase64ForString("你好, zenleria");
		// Decoding the encoded text should print the original string again.
		System.out.println(encoded + " -> " + Base64Util.decodeBase64ForString(encoded));
		FileListUtil.example(".");
		IpInfoEntity info = HttpUtil.getIpInfo("58.192.3.4");
		// A null result prints a fixed message instead of the fields.
		System.out.println(info == null ? "no ip info" : info.getIp() + ": " + info.getCountry() + info.getRegion() + info.getCity() + " " + info.getIsp());
	}
}
