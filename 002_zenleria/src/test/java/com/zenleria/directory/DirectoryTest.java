/*
 * Tests the directory tools on a fresh temporary tree made before each test: data holds a.txt
 * ('alpha') and sub/b.log ('beta'), with extra.txt ('extra') beside data. It covers
 * FileCompareUitl, FileListUtil listing and size formatting, and the zip, tar and decompress
 * methods of RarUtil and RarDirUtil. Archive contents are checked by unpacking them or by reading
 * tar entries directly. Both archive classes get the same inputs, so their differing handling of
 * bad entries shows side by side.
 */
package com.zenleria.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenleria.entity.FileEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 目录列表、文件比较，以及 RarUtil / RarDirUtil 的 zip、tar、解压
 */
public class DirectoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** tmp/data: a.txt、sub/b.log、extra.txt 在 tmp 下 */
	private File data;

	@Before
	public void makeFiles() throws IOException {
		data = tmp.newFolder("data");
		write(new File(data, "a.txt"), "alpha");
		write(new File(data, "sub/b.log"), "beta");
		write(new File(tmp.getRoot(), "extra.txt"), "extra");
	}

	private static void write(File file, String text) throws IOException {
		// Creates missing parents so nested paths like sub/b.log can be written directly.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void compareFile() {
		// Only a direct child of a directory matches here: sub does, b.log lies one level deeper,
		// and a file path holds nothing.
		assertTrue(FileCompareUitl.compareFile(data.getPath(), "sub"));
		assertFalse(FileCompareUitl.compareFile(data.getPath(), "b.log"));
		assertFalse(FileCompareUitl.compareFile(new File(data, "a.txt").getPath(), "a.txt"));
	}

	@Test
	public void listDirectory() throws IOException {
		// Fixes sub's modification time so the date prefix of modifyTime is known.
		new File(data, "sub").setLastModified(1000);
		List<FileEntity> list = FileListUtil.list(data.getPath());
		assertEquals(2, list.size());
		// sub precedes a.txt although it sorts later by name, so directories are listed first.
		FileEntity sub = list.get(0), file = list.get(1);
		assertEquals("sub|directory|" + data.getPath(), sub.getFileName() + "|" + sub.getFileType() + "|" + sub.getParentDirectory());
		assertEquals("1970-01-01", sub.getModifyTime().substring(0, 10));
		assertEquals("a.txt|file|5|5.00Bytes|txt|" + new File(data, "a.txt").getAbsolutePath(), file.getFileName() + "|" + file.getFileType()
				+ "|" + file.getFileSize() + "|" + file.getFileSizeFormat() + "|" + file.getFileSuffix() + "|" + file.getAbsuloteDirectory());

		// With the suffix filter log,zip, sub remains while a.txt is dropped.
		assertEquals(Arrays.asList("sub"), names(FileListUtil.list(data.getPath(), "log,zip")));
		// Listing a file path gives null, while a null path gives an empty list.
		assertNull(FileListUtil.list(new File(data, "a.txt").getPath()));
		assertEquals(0, FileListUtil.list(null).size());

		// Two decimals and 1024-based units: 1536 is 1.5 × 1024, so 1.50KB, and 2 << 30 is 2 ×
		// 1024³, so 2.00GB; zero has its own text.
		assertEquals("0 byte", FileListUtil.sizeFormat(0L));
		assertEquals("1.50KB", FileListUtil.sizeFormat(1536L));
		assertEquals("2.00GB", FileListUtil.sizeFormat(2L << 30));

		// Captures System.out around example and restores it in finally, so later tests print
		// normally even if example throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			FileListUtil.example(data.getPath());
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("a.txt\t\t\t\t\tfile\t\t\t5.00Bytes"));
	}

	private static List<String> names(List<FileEntity> list) {
		List<String> names = new ArrayList<String>();
		for (FileEntity en : list) {
			names.add(en.getFileName());
		}
		return names;
	}

	@Test
	public void zipAndUnzip() throws IOException {
		File zip = new File(tmp.getRoot(), "data.zip");
		// Zipping a directory stores entries under the directory's own name, so unpacking into
		// out1 yields out1/data/....
		RarUtil.deZip(data.getPath(), zip.getPath());
		RarUtil.unZip(zip.getPath(), new File(tmp.getRoot(), "out1").getPath());
		assertEquals("alpha", read(new File(tmp.getRoot(), "out1/data/a.txt")));
		assertEquals("beta", read(new File(tmp.getRoot(), "out1/data/sub/b.log")));

		File dirZip = new File(tmp.getRoot(), "dir.zip");
		// Given a single file, RarDirUtil.deZip still stores it under its parent folder, as
		// data/a.txt.
		RarDirUtil.deZip(new File(data, "a.txt").getPath(), dirZip.getPath());
		RarDirUtil.unZip(dirZip.getPath(), new File(tmp.getRoot(), "out2").getPath());
		assertEquals("alpha", read(new File(tmp.getRoot(), "out2/data/a.txt")));
	}

	@Test
	public void unzipKeepsEntriesInsideTarget() throws IOException {
		// Builds a zip by hand with one entry whose name climbs out of the target through ../ and
		// one plain entry.
		File zip = new File(tmp.getRoot(), "slip.zip");
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String name : new String[] {"../evil.txt", "ok.txt"}) {
				zos.putNextEntry(new ZipEntry(name));
				zos.write(name.getBytes(StandardCharsets.UTF_8));
			}
		}
		// RarUtil skips the climbing entry and still extracts ok.txt, while RarDirUtil writes
		// neither entry; neither puts evil.txt next to its target.
		RarUtil.unZip(zip.getPath(), new File(tmp.getRoot(), "skip/in").getPath());
		assertTrue(new File(tmp.getRoot(), "skip/in/ok.txt").exists());
		RarDirUtil.unZip(zip.getPath(), new File(tmp.getRoot(), "stop/in").getPath());
		assertFalse(new File(tmp.getRoot(), "stop/in/ok.txt").exists());
		assertFalse(new File(tmp.getRoot(), "skip/evil.txt").exists() || new File(tmp.getRoot(), "stop/evil.txt").exists());
	}

	/** tar 包中的条目名，以及 a.txt 的内容 */
	private static List<String> tarEntries(File tar) throws IOException {
		// Collects entry names plus the text of a.txt, then sorts them so the assertions do not
		// depend on archive order; 'alpha' sorts before the paths.
		List<String> names = new ArrayList<String>();
		try (TarInputStream in = new TarInputStream(new FileInputStream(tar))) {
			for (TarEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
				names.add(entry.getName());
				if (new File(entry.getName()).getName().equals("a.txt")) {
					ByteArrayOutputStream content = new ByteArrayOutputStream();
					in.copyEntryContents(content);
					names.add(content.toString("UTF-8"));
				}
			}
		}
		names.sort(null);
		return names;
	}

	@Test
	public void tar() throws IOException {
		String extra = new File(tmp.getRoot(), "extra.txt").getPath();
		File tar = new File(tmp.getRoot(), "data.tar");
		// Archiving data yields entries prefixed with data/; each extra file is added at the top
		// level under its own name.
		RarUtil.tar(data.getPath(), tar.getPath());
		assertEquals(Arrays.asList("alpha", "data/a.txt", "data/sub/b.log"), tarEntries(tar));
		RarUtil.tar(data.getPath(), tar.getPath(), extra);
		assertEquals(Arrays.asList("alpha", "data/a.txt", "data/sub/b.log", "extra.txt"), tarEntries(tar));
		// RarUtil adds a file repeated in the extra array twice.
		RarUtil.tar(data.getPath(), tar.getPath(), new String[] {extra, extra});
		assertEquals(Arrays.asList("alpha", "data/a.txt", "data/sub/b.log", "extra.txt", "extra.txt"), tarEntries(tar));
		// A single file is stored under its bare name, without a folder prefix.
		RarUtil.tar(new File(data, "a.txt").getPath(), tar.getPath());
		assertEquals(Arrays.asList("a.txt", "alpha"), tarEntries(tar));

		RarDirUtil.tar(data.getPath(), tar.getPath());
		assertEquals(Arrays.asList("alpha", "data/a.txt", "data/sub/b.log"), tarEntries(tar));
		RarDirUtil.tar(data.getPath(), tar.getPath(), extra);
		assertEquals(Arrays.asList("alpha", "data/a.txt", "data/sub/b.log", "extra.txt"), tarEntries(tar));
		RarDirUtil.tar(data.getPath(), tar.getPath(), new String[] {extra});
		assertEquals(Arrays.asList("alpha", "data/a.txt", "data/sub/b.log", "extra.txt"), tarEntries(tar));
		RarDirUtil.tar(new File(data, "a.txt").getPath(), tar.getPath());
		assertEquals(Arrays.asList("a.txt", "alpha"), tarEntries(tar));
	}

	@Test
	public void deCompress() throws IOException {
		File zip = new File(tmp.getRoot(), "data.zip");
		RarUtil.deZip(data.getPath(), zip.getPath());
		// deCompress unpacks the zip like unZip; the z2 target given with a trailing slash works
		// as well.
		RarUtil.deCompress(zip.getPath(), new File(tmp.getRoot(), "z1").getPath());
		assertEquals("beta", read(new File(tmp.getRoot(), "z1/data/sub/b.log")));
		RarDirUtil.deCompress(zip.getPath(), new File(tmp.getRoot(), "z2").getPath() + "/");
		assertEquals("alpha", read(new File(tmp.getRoot(), "z2/data/a.txt")));

		File rar = new File(tmp.getRoot(), "sample.rar");
		// Both classes must unpack hello.txt and docs/readme.txt from the resource archive, and
		// nothing named escape.txt may appear in the target's parent.
		Files.copy(DirectoryTest.class.getResourceAsStream("/sample.rar"), rar.toPath());
		for (String dir : new String[] {"r1/in", "r2/in"}) {
			File out = new File(tmp.getRoot(), dir);
			if (dir.startsWith("r1")) {
				RarUtil.deCompress(rar.getPath(), out.getPath());
			} else {
				RarDirUtil.deCompress(rar.getPath(), out.getPath());
			}
			assertEquals("hello rar\n", read(new File(out, "hello.txt")));
			assertEquals("inside docs\n", read(new File(out, "docs/readme.txt")));
			assertFalse(new File(out.getParentFile(), "escape.txt").exists());
		}

		// This test's fresh folder has no data.tar, so both calls get a missing file and must
		// create no target directory.
		RarUtil.deCompress(new File(tmp.getRoot(), "data.tar").getPath(), new File(tmp.getRoot(), "t1").getPath());
		RarDirUtil.deCompress(new File(tmp.getRoot(), "data.tar").getPath(), new File(tmp.getRoot(), "t2").getPath());
		assertFalse(new File(tmp.getRoot(), "t1").exists() || new File(tmp.getRoot(), "t2").exists());
	}
}
