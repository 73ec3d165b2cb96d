/*
 * Runs mysqlBackUp and mysqlRecover against a live local database named zenleria_test and checks
 * the outcome with the mysql command-line client rather than JDBC. One test round-trips a table
 * through a dump file. The others check that a missing binary folder or a failing client makes
 * each method return false, leaving no dump file behind where one should not exist.
 */
package com.zenleria.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * mysqlBackUp / mysqlRecover against the local MariaDB, with the mysqldump and mysql clients from the PATH,
 * as the user zenleria of the README's database setup
 */
public class DataBaseUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String mysql(String sql) throws Exception {
		// -N drops column headers so the output is bare values; errors merge into the output, so a
		// failing statement shows up as non-empty text.
		Process p = new ProcessBuilder("mysql", "-h127.0.0.1", "-uzenleria", "-pzenleria", "-N", "-e", sql, "zenleria_test")
				.redirectErrorStream(true).start();
		// Reading all output before waitFor keeps the child from blocking on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		p.waitFor();
		return out;
	}

	@Test
	public void backUpAndRecover() throws Exception {
		// An empty result means every statement ran with no output and no error.
		assertEquals("", mysql("DROP TABLE IF EXISTS probe; CREATE TABLE probe (name VARCHAR(20)); INSERT INTO probe VALUES ('南京')"));
		File dump = new File(tmp.getRoot(), "backup/zenleria.sql");
		// The last argument is a folder prefix for the client binaries; empty means they are found
		// on the PATH.
		assertTrue(DataBaseUtil.mysqlBackUp("127.0.0.1", "zenleria", "zenleria", "zenleria_test", dump.getPath(), ""));
		String sql = new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8);
		assertTrue(sql, sql.contains("CREATE TABLE `probe`") && sql.contains("'南京'"));

		assertEquals("", mysql("DROP TABLE probe"));
		assertTrue(DataBaseUtil.mysqlRecover("127.0.0.1", "zenleria", "zenleria", "zenleria_test", dump.getPath(), ""));
		String rows = "";
		// Polls every 200 ms for up to 30 seconds until the restored row reads back.
		for (long end = System.currentTimeMillis() + 30000; !"南京".equals(rows) && System.currentTimeMillis() < end; Thread.sleep(200)) {
			rows = mysql("SELECT name FROM probe");
		}
		assertEquals("南京", rows);
	}

	@Test
	public void failedStartsReturnFalse() {
		File dump = new File(tmp.getRoot(), "none.sql");
		// A prefix pointing to no binaries makes both calls fail to start, and no dump file is
		// created.
		assertFalse(DataBaseUtil.mysqlBackUp("127.0.0.1", "zenleria", "zenleria", "zenleria_test", dump.getPath(), "/no/such/bin/"));
		assertFalse(DataBaseUtil.mysqlRecover("127.0.0.1", "zenleria", "zenleria", "zenleria_test", dump.getPath(), "/no/such/bin/"));
		assertFalse(dump.exists());
	}

	@Test
	public void failedClientsReturnFalse() throws Exception {
		File dump = new File(tmp.getRoot(), "bad.sql");
		// With a wrong password the dump fails and no dump file is left behind.
		assertFalse(DataBaseUtil.mysqlBackUp("127.0.0.1", "zenleria", "wrong", "zenleria_test", dump.getPath(), ""));
		assertFalse(dump.exists());
		Files.write(dump.toPath(), "SELECT 1;".getBytes(StandardCharsets.UTF_8));
		// A valid script run against a missing database must also report false.
		assertFalse(DataBaseUtil.mysqlRecover("127.0.0.1", "zenleria", "zenleria", "no_such_db", dump.getPath(), ""));
	}
}
