/*
 * Tests HttpUtil and FileListUtil.checkUrl against an HttpServer that starts on a free loopback
 * port before any test and stops after all of them. The /echo context answers with the method,
 * body and X-Test header joined by '|', so each request option shows up in the reply. The
 * getIpInfo.php context mimics the IP lookup service and is reached by pointing the ipinfo.url
 * system property at it.
 */
package com.zenleria.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import com.zenleria.directory.FileListUtil;
import com.zenleria.entity.IpInfoEntity;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * HttpUtil 与 FileListUtil.checkUrl，对着测试自己在 127.0.0.1 上启动的 HttpServer
 */
public class HttpUtilTest {

	private static HttpServer server;
	private static String base;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build base.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// An absent X-Test header is concatenated as the text null, which the assertions
			// expect.
			reply(exchange, exchange.getRequestMethod() + "|" + body + "|" + exchange.getRequestHeaders().getFirst("X-Test"));
		});
		server.createContext("/service/getIpInfo.php", exchange -> {
			reply(exchange, "ip=58.192.1.1".equals(exchange.getRequestURI().getQuery())
					? "{\"code\":0,\"data\":{\"country\":\"中国\",\"country_id\":\"CN\",\"area\":\"华东\",\"area_id\":\"300000\","
							+ "\"region\":\"江苏省\",\"region_id\":\"320000\",\"city\":\"南京市\",\"city_id\":\"320100\","
							+ "\"county\":\"\",\"county_id\":\"-1\",\"isp\":\"教育网\",\"isp_id\":\"100027\",\"ip\":\"58.192.1.1\"}}"
					: "{\"code\":1,\"data\":\"invalid ip\"}");
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void reply(com.sun.net.httpserver.HttpExchange exchange, String text) throws java.io.IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		// The length is the UTF-8 byte count, not the character count, since replies hold Chinese
		// text.
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void getAndPost() {
		assertEquals("GET||null", HttpUtil.UrlGetResponse(base + "/echo"));
		assertEquals("POST|a=南京|null", HttpUtil.UrlPostResponse(base + "/echo", null, "a=南京"));
		assertEquals("PUT|x|yes", HttpUtil.UrlPostResponse(base + "/echo", "PUT", "x", new String[] {"X-Test"}, new String[] {"yes"}));
		// With two names but one value only X-Test is expected to be sent, and a null method falls
		// back to POST.
		assertEquals("POST|x|yes", HttpUtil.UrlPostResponse(base + "/echo", null, "x", new String[] {"X-Test", "X-Other"}, new String[] {"yes"}));
		// No context matches /missing, so the server answers 404 and both calls are expected to
		// give an empty string.
		assertEquals("", HttpUtil.UrlGetResponse(base + "/missing"));
		assertEquals("", HttpUtil.UrlPostResponse(base + "/missing", null, "x"));
	}

	@Test
	public void checkUrl() {
		assertEquals(200, FileListUtil.checkUrl(base + "/echo"));
		assertEquals(404, FileListUtil.checkUrl(base + "/missing"));
		assertEquals(0, FileListUtil.checkUrl("no-such-scheme://x"));
	}

	@Test
	public void ipAddressFromHeaders() {
		assertEquals("1.2.3.4", HttpUtil.getIpAddress(request("x-forwarded-for", "1.2.3.4", "Proxy-Client-IP", "5.6.7.8")));
		// The value unknown counts as absent, so the next header in line is used; an empty value
		// below is treated the same way.
		assertEquals("5.6.7.8", HttpUtil.getIpAddress(request("x-forwarded-for", "unknown", "Proxy-Client-IP", "5.6.7.8")));
		assertEquals("9.9.9.9", HttpUtil.getIpAddress(request("Proxy-Client-IP", "", "WL-Proxy-Client-IP", "9.9.9.9")));
		assertEquals("127.0.0.1", HttpUtil.getIpAddress(request()));
	}

	/** 只有给定请求头、远端地址为 127.0.0.1 的请求 */
	private static HttpServletRequest request(String... headers) {
		Map<String, String> map = new HashMap<String, String>();
		// Arguments are name, value pairs; an odd count would throw at headers[i + 1].
		for (int i = 0; i < headers.length; i += 2) {
			map.put(headers[i], headers[i + 1]);
		}
		return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class<?>[] {HttpServletRequest.class},
				(proxy, method, args) -> "getHeader".equals(method.getName()) ? map.get(args[0]) : "127.0.0.1");
	}

	@Test
	public void ipInfo() {
		// The property redirects getIpInfo to the local context, and finally clears it so other
		// tests see the default.
		System.setProperty("ipinfo.url", base + "/service/getIpInfo.php");
		try {
			IpInfoEntity info = HttpUtil.getIpInfo("58.192.1.1");
			assertEquals("中国|CN|华东|300000|江苏省|320000|南京市|320100||-1|教育网|100027|58.192.1.1",
					String.join("|", info.getCountry(), info.getCountry_id(), info.getArea(), info.getArea_id(), info.getRegion(),
							info.getRegion_id(), info.getCity(), info.getCity_id(), info.getCounty(), info.getCounty_id(),
							info.getIsp(), info.getIsp_id(), info.getIp()));
			// A code 1 reply and a null address both give null.
			assertNull(HttpUtil.getIpInfo("1.2.3.4"));
			assertNull(HttpUtil.getIpInfo(null));
		} finally {
			System.clearProperty("ipinfo.url");
		}
	}
}
