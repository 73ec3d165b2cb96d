/*
 * Starts and stops the Druid connection pool and the ActiveRecord plugin built on it, taking URL,
 * user and password from nesteddataset.properties. Both plugins live in static fields, so stop
 * acts on whatever start last created. As a servlet listener, the class starts with the context's
 * jdbcUrlKey init parameter, or with jdbcUrl when that parameter is absent.
 */
package com.velrora.nesteddataset.common;

import com.jfinal.kit.Prop;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.druid.DruidPlugin;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * 按 nesteddataset.properties 启动、停止数据库插件（DruidPlugin + ActiveRecordPlugin）。
 * Web 应用启动时由 web.xml 中的监听器调用，测试由 JFinalModelCase 调用。
 */
public class ActiveRecordStarter implements ServletContextListener {

	private static DruidPlugin druidPlugin;
	private static ActiveRecordPlugin arp;

	/**
	 * 启动数据库插件
	 * @param jdbcUrlKey 配置文件中数据库地址的键：jdbcUrl（服务）或 testJdbcUrl（测试）
	 */
	public static void start(String jdbcUrlKey) {
		Prop p = PropKit.use("nesteddataset.properties");
		druidPlugin = new DruidPlugin(p.get(jdbcUrlKey), p.get("user"), p.get("password"));
		arp = new ActiveRecordPlugin(druidPlugin);
		// The pool starts before the ActiveRecord plugin, which draws its connections from it;
		// stop reverses this order.
		druidPlugin.start();
		arp.start();
	}

	/**
	 * 停止数据库插件
	 */
	public static void stop() {
		arp.stop();
		druidPlugin.stop();
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		String key = sce.getServletContext().getInitParameter("jdbcUrlKey");
		start(key == null ? "jdbcUrl" : key);
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		stop();
	}
}
