/*
 * Stand-in for the IP information service that com.zenleria.tools.HttpUtil.getIpInfo asks
 * (http://ip.taobao.com/service/getIpInfo.php), which cannot be reached here.
 *
 * Start it from the project root:  java stubs/ipinfo/IpInfoServer.java PORT
 * and point the library at it:     -Dipinfo.url=http://127.0.0.1:PORT/service/getIpInfo.php
 *
 * GET /service/getIpInfo.php?ip=X looks X up in the IPv4 ranges of stubs/ipinfo/ranges.tsv and answers
 * {"code":0,"data":{"country":...,"isp_id":...,"ip":X}} for an address in a range,
 * {"code":1,"data":"invalid ip"} for an address that is malformed or in no range.
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class IpInfoServer {

	private static final String[] FIELDS = {"country", "country_id", "area", "area_id", "region", "region_id",
			"city", "city_id", "county", "county_id", "isp", "isp_id"};

	public static void main(String[] args) throws Exception {
		List<String[]> ranges = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/ipinfo/ranges.tsv"), StandardCharsets.UTF_8)) {
			if (!line.isEmpty() && !line.startsWith("#")) {
				ranges.add(line.split("\t", -1));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/service/getIpInfo.php", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			byte[] body = answer(ranges, query != null && query.startsWith("ip=") ? query.substring(3) : "").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("IpInfoServer: http://127.0.0.1:" + args[0] + "/service/getIpInfo.php, " + ranges.size() + " ranges");
	}

	/**
	 * The answer for ip: the row of the range that holds it, or code 1
	 */
	static String answer(List<String[]> ranges, String ip) {
		long n = toLong(ip);
		for (String[] row : ranges) {
			if (n >= 0 && toLong(row[0]) <= n && n <= toLong(row[1])) {
				StringBuilder data = new StringBuilder();
				for (int i = 0; i < FIELDS.length; i++) {
					data.append(quote(FIELDS[i])).append(':').append(quote(row[i + 2])).append(',');
				}
				return "{\"code\":0,\"data\":{" + data + "\"ip\":" + quote(ip) + "}}";
			}
		}
		return "{\"code\":1,\"data\":\"invalid ip\"}";
	}

	/**
	 * a.b.c.d as a number, -1 when malformed
	 */
	static long toLong(String ip) {
		String[] parts = ip.split("\\.", -1);
		if (parts.length != 4) {
			return -1;
		}
		long n = 0;
		for (String part : parts) {
			if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
				return -1;
			}
			n = n * 256 + Integer.parseInt(part);
		}
		return n;
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
