/*
 * JUnit base class that opens the test database once per test class and, before each test, runs
 * every statement of nesteddataset.sql so each test starts from the same rows.
 */
package com.velrora.nesteddataset.junit;

import com.jfinal.plugin.activerecord.Db;
import com.velrora.nesteddataset.common.ActiveRecordStarter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * 测试基类：测试类开始前在测试库（testJdbcUrl）上启动 ActiveRecordPlugin，结束后停止；
 * 每个测试前重新载入 nesteddataset.sql，从同样的数据开始。
 */
public abstract class JFinalModelCase {

	@BeforeClass
	public static void startPlugins() {
		ActiveRecordStarter.start("testJdbcUrl");
	}

	@AfterClass
	public static void stopPlugins() {
		ActiveRecordStarter.stop();
	}

	@Before
	public void loadSchema() throws Exception {
		try (InputStream in = JFinalModelCase.class.getResourceAsStream("/nesteddataset.sql")) {
			// The script is split on every semicolon, so it must not contain one inside a string
			// literal.
			for (String sql : new String(in.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
				if (!sql.trim().isEmpty()) {
					Db.update(sql);
				}
			}
		}
	}
}
