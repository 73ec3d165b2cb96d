/*
 * Runs the web application from src/main/webapp in embedded Jetty on a free local port, pointing
 * its listener at the test database, and calls every NestedDataSetService method through a Hessian
 * proxy. Arguments and Record results therefore cross the wire. The single test chains its calls
 * on shared rows, so each assertion depends on the calls made before it.
 */
package com.velrora.nesteddataset.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jfinal.plugin.activerecord.Record;
import com.velrora.nesteddataset.common.HessianFactory;
import com.velrora.nesteddataset.service.NestedDataSetService;

import java.net.InetSocketAddress;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * 以 web.xml 启动 NestedDS（测试库），经 HessianFactory 调用 /NestedDS/rmi/nesteddataset
 */
public class NestedDataSetServiceTest {

	private static Server server;
	private static NestedDataSetService service;

	@BeforeClass
	public static void startService() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the connector after
		// start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/NestedDS");
		// Read by ActiveRecordStarter.contextInitialized, so the server opens testJdbcUrl.
		webapp.setInitParameter("jdbcUrlKey", "testJdbcUrl");
		server.setHandler(webapp);
		server.start();
		// The fixture loads only after start, once the web app's listener has started the plugins
		// that Db needs; the anonymous subclass is there because the base class is abstract.
		new JFinalModelCase() {}.loadSchema();
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		service = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class,
				"http://127.0.0.1:" + port + "/NestedDS/rmi/nesteddataset");
	}

	@AfterClass
	public static void stopService() throws Exception {
		server.stop();
	}

	@Test
	public void callsOverHessian() throws Exception {
		String cid = "\"cid\":\"ubasbossservices_i88n9e3t6213b37f\"";
		assertEquals("id", service.getFields().get(0).getStr("Field"));
		assertTrue(service.saveNestedDataSet("{\"type\":\"1\",\"value\":\"南京市\",\"pid\":\"e2r5t2633g456679\",\"state\":\"0\"," + cid + "}"));
		assertTrue(service.batchUpdate("[{\"id\":\"e2r5t2633g456679\",\"remark\":\"对对对\"}]"));
		assertTrue(service.move("{\"id\":\"f3d6a2477e835972\",\"pid\":\"e2r5t2633g456679\",\"sid\":\"un4664f7y771e888\"}"));
		assertTrue(service.delByGUIDs("{\"id\":[\"c445042d799b1efa\"]}"));

		// ZHEJIANG is deleted and state '0' filters it out, leaving JIANGSU alone. Its children
		// are HANGZHOU, moved before SUZHOU, then SUZHOU, WUXI, and the newly saved node at index
		// 3.
		List<Record> nested = service.getAllNestedDataSet("{\"pid\":\"0\",\"depth\":\"2\",\"state\":\"0\"," + cid + "}");
		assertEquals(1, nested.size());
		assertEquals("对对对", nested.get(0).getStr("remark"));
		List<Record> children = nested.get(0).get("children");
		assertEquals("f3d6a2477e835972", children.get(0).getStr("id"));
		assertEquals("南京市", children.get(3).getStr("value"));
		// JIANGSU and its four children make 5, with the deleted ZHEJIANG left out.
		assertEquals(5, service.getAllDataSet("{" + cid + ",\"typeList\":[\"1\"]}").size());

		assertTrue(service.unDelByGUIDs("{\"id\":[\"c445042d799b1efa\"]}"));
		// Restoring ZHEJIANG brings all six rows back.
		assertEquals(6, service.getAllDataSet("{" + cid + "}").size());
	}
}
