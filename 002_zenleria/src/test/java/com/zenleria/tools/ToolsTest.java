/*
 * Checks the quick sorts in SortTest and the tools DateFormatUtil, OS, Base64Util, LoggerUtil and
 * StringUtils by comparing their output with values built by the JDK or written out. Log tests
 * write into a TemporaryFolder that JUnit creates fresh for each test and deletes afterwards.
 */
package com.zenleria.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenleria.sort.SortTest;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 排序、时间、系统名、Base64、日志文件与字符串工具
 */
public class ToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void quickSort() {
		assertArrayEquals(new int[] {-2, 1, 3, 3, 9}, SortTest.fastSortInt(new int[] {3, 9, -2, 3, 1}));
		assertArrayEquals(new double[] {-0.5, 1.5, 2.25}, SortTest.fastSortDouble(new double[] {2.25, -0.5, 1.5}), 0);
		assertArrayEquals(new int[0], SortTest.fastSortInt(new int[0]));

		// 已排好序的长数组，末尾一长段等值
		int[] sorted = new int[100000];
		double[] sortedDouble = new double[sorted.length];
		for (int i = 0; i < sorted.length; i++) {
			// Indices 0 to 50000 ascend, and the last 50000 entries all equal 50000, so the input
			// is already sorted and ends in a long run of ties.
			sorted[i] = Math.min(i, 50000);
			sortedDouble[i] = sorted[i];
		}
		// The expected copy is taken before the call, so it stays intact even if the sort works in
		// place.
		assertArrayEquals(sorted.clone(), SortTest.fastSortInt(sorted));
		assertArrayEquals(sortedDouble.clone(), SortTest.fastSortDouble(sortedDouble), 0);
	}

	@Test
	public void dates() throws Exception {
		assertEquals(new SimpleDateFormat("yyyy").format(new Date()), DateFormatUtil.formatString("yyyy"));
		assertTrue(DateFormatUtil.formatString(null).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Date fields are packed as digits: 2020-01-02 03:04:05 gives 20200102030405.
		assertEquals(Long.valueOf(20200102030405L), DateFormatUtil.formatLong(format.parse("2020-01-02 03:04:05")));
		assertEquals(Long.valueOf(20200102030405L), DateFormatUtil.formatStringLong("2020-01-02 03:04:05"));
		assertNull(DateFormatUtil.formatStringLong("2020/01/02"));
		assertNull(DateFormatUtil.formatStringLong(" "));
		// The timestamp is 90 seconds old; the 89 to 92 window allows for truncation and for time
		// spent running.
		long seconds = DateFormatUtil.compareSecondForString(format.format(new Date(System.currentTimeMillis() - 90000)));
		assertTrue(String.valueOf(seconds), seconds >= 89 && seconds <= 92);
		assertEquals(0, DateFormatUtil.compareSecondForString("yesterday"));
	}

	@Test
	public void systemName() {
		assertEquals(System.getProperty("os.name"), OS.getSystemName());
	}

	@Test
	public void base64() {
		assertEquals("5L2g5aW9LCB6ZW5sZXJpYQ==", Base64Util.encodeBase64ForString("你好, zenleria"));
		// Ten characters taking 14 UTF-8 bytes, repeated 20 times, make 280 bytes and 376 Base64
		// characters, which is long enough for the encoder to split lines with CRLF.
		String longText = String.join("", java.util.Collections.nCopies(20, "南京zenleria"));
		String encoded = Base64Util.encodeBase64ForString(longText);
		assertTrue(encoded.contains("\r\n"));
		assertEquals(longText, Base64Util.decodeBase64ForString(encoded));
		assertEquals("", Base64Util.decodeBase64ForString(null));
	}

	@Test
	public void writeLog() throws Exception {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Both calls append to one file named prefix + yyyyMMdd + .log, and each entry is the
		// date, the time, :: and the message, with no separator between entries.
		LoggerUtil.writeLog("app", tmp.getRoot().getPath(), "first");
		LoggerUtil.writeLog("app", tmp.getRoot().getPath(), "second");
		String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "app" + day + ".log").toPath()), "UTF-8");
		assertTrue(log, log.matches("[-\\d]{10} [:\\d]{8} ::first[-\\d]{10} [:\\d]{8} ::second"));
		LoggerUtil.writeLog(tmp.getRoot().getPath(), "默认");
		assertTrue(new File(tmp.getRoot(), "MyLogger" + day + ".log").exists());
		// A missing directory is not created, and the call does not throw.
		LoggerUtil.writeLog("app", new File(tmp.getRoot(), "missing").getPath(), "lost");
		assertFalse(new File(tmp.getRoot(), "missing").exists());
	}

	@Test
	public void strings() {
		assertFalse(StringUtils.hasText(null));
		assertFalse(StringUtils.hasText(" \t"));
		assertTrue(StringUtils.hasText(" a"));
		assertEquals("'abc','1232','aadf'", StringUtils.join(new Object[] {"abc", "1232", "aadf"}, ","));
		assertEquals("'abc','1232','aadf'", StringUtils.joinForList(Arrays.asList("abc", "1232", "aadf"), ","));
		assertEquals("abc,1232,aadf", StringUtils.joinSimple(new Object[] {"abc", "1232", "aadf"}, ","));
		// The blank element is dropped, so no empty slot is left between separators.
		assertEquals("abc|aadf", StringUtils.joinSimple(Arrays.asList("abc", " ", "aadf"), "|"));
		// The keyword is masked even when its characters are split by spaces or a hyphen, and each
		// character becomes one asterisk.
		assertEquals("我爱**天安门，**", StringUtils.replaceRegex("我爱北京天安门，北 -京", "北京"));
		String code = StringUtils.enUnicode("?id=3&name=看看News");
		assertTrue(code.startsWith("\\u3f\\u69\\u64"));
		assertEquals("?id=3&name=看看News", StringUtils.deUnicode(code));
	}
}
