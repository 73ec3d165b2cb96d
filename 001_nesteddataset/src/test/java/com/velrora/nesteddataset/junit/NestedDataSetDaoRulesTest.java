/*
 * Checks each NestedDataSetDao call against the fixture that JFinalModelCase reloads before every
 * test: two top-level nodes, with JIANGSU holding SUZHOU and WUXI and ZHEJIANG holding HANGZHOU,
 * all five of type '1', not deleted, and sharing the CID value. Each test first makes successful
 * calls and asserts the resulting rows, then makes calls that must return false and asserts the
 * data is unchanged. Helpers read the table directly through Db, so the checks do not go through
 * the code under test.
 */
package com.velrora.nesteddataset.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;
import com.velrora.nesteddataset.dao.NestedDataSetDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * NestedDataSetDao 的每个调用在样例数据上的结果，以及各自返回 false 时不改动数据
 */
public class NestedDataSetDaoRulesTest extends JFinalModelCase {

	/**
	 * JSON member text spliced into requests so every node created or queried belongs to the
	 * fixture's cid.
	 */
	private static final String CID = "\"cid\":\"ubasbossservices_i88n9e3t6213b37f\"";
	private static final String JIANGSU = "e2r5t2633g456679", ZHEJIANG = "c445042d799b1efa";
	private static final String SUZHOU = "un4664f7y771e888", WUXI = "v2r5t3465r455632", HANGZHOU = "f3d6a2477e835972";

	private final NestedDataSetDao dao = new NestedDataSetDao();

	/** pid 下的子节点 id，按顺序 */
	private static List<String> childIds(String pid) {
		// Child ids in sort order, the order the DAO maintains.
		return Db.query("SELECT id FROM nesteddataset WHERE pid = ? ORDER BY sort", pid);
	}

	private static String state(String id) {
		return Db.findById("nesteddataset", id).getStr("state");
	}

	private static List<String> ids(List<Record> records) {
		List<String> ids = new ArrayList<String>();
		for (Record record : records) {
			ids.add(record.getStr("id"));
		}
		return ids;
	}

	@Test
	public void getFields() {
		List<Record> fields = dao.getFields();
		// Table column order, with id declared char(16) to match the 16-character keys that save
		// generates.
		assertEquals(Arrays.asList("id", "pid", "sort", "type", "value", "envalue", "icon", "moveRestrict", "remark", "state", "extdata", "cid"),
				fields.stream().map(f -> f.getStr("Field")).collect(java.util.stream.Collectors.toList()));
		assertEquals("char(16)", fields.get(0).getStr("Type"));
	}

	@Test
	public void saveAddsLastChildOrNothing() throws Exception {
		assertTrue(dao.saveNestedDataSet("{\"type\":\"1\",\"value\":\"南京市\",\"pid\":\"" + JIANGSU + "\",\"state\":\"0\"," + CID + "}"));
		List<String> children = childIds(JIANGSU);
		// The new node is appended after the two existing children.
		assertEquals(3, children.size());
		assertEquals(Arrays.asList(SUZHOU, WUXI), children.subList(0, 2));
		Record added = Db.findById("nesteddataset", children.get(2));
		assertEquals(16, added.getStr("id").length());
		assertEquals("南京市", added.getStr("value"));

		// An unknown pid is refused; the count of 6 is the five fixture rows plus the one added
		// above, so nothing more was saved.
		assertFalse(dao.saveNestedDataSet("{\"type\":\"1\",\"pid\":\"nosuchnode000000\"," + CID + "}"));
		assertEquals(6, Db.queryLong("SELECT COUNT(*) FROM nesteddataset").intValue());
	}

	@Test
	public void batchUpdateSetsAllOrNothing() throws Exception {
		// pid is not a settable column, so WUXI keeps its parent while its extdata changes.
		assertTrue(dao.batchUpdate("[{\"id\":\"" + JIANGSU + "\",\"remark\":\"对对对\"},{\"id\":\"" + WUXI + "\",\"extdata\":\"道道道\",\"pid\":\"0\"}]"));
		assertEquals("对对对", Db.findById("nesteddataset", JIANGSU).getStr("remark"));
		Record wuxi = Db.findById("nesteddataset", WUXI);
		assertEquals("道道道", wuxi.getStr("extdata"));
		assertEquals(JIANGSU, wuxi.getStr("pid"));

		// The first entry is valid but the second id is unknown; ZHEJIANG's remark staying null
		// shows that the first update was rolled back.
		assertFalse(dao.batchUpdate("[{\"id\":\"" + ZHEJIANG + "\",\"remark\":\"x\"},{\"id\":\"nosuchnode000000\",\"remark\":\"x\"}]"));
		assertEquals(null, Db.findById("nesteddataset", ZHEJIANG).getStr("remark"));
	}

	@Test
	public void deleteAndRestoreSubtrees() throws Exception {
		assertTrue(dao.delByGUIDs("{\"id\":[\"" + JIANGSU + "\"]}"));
		// Deleting JIANGSU also marks SUZHOU and WUXI, while the other tree stays at '0'.
		assertEquals(Arrays.asList("1", "1", "1", "0", "0"),
				Arrays.asList(state(JIANGSU), state(SUZHOU), state(WUXI), state(ZHEJIANG), state(HANGZHOU)));
		assertTrue(dao.unDelByGUIDs("{\"id\":[\"" + JIANGSU + "\"]}"));
		assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(state(JIANGSU), state(SUZHOU), state(WUXI)));

		// A list containing one unknown id changes none of the known ids either, in both
		// directions: ZHEJIANG stays '0', and after a real delete HANGZHOU stays '1'.
		assertFalse(dao.delByGUIDs("{\"id\":[\"" + ZHEJIANG + "\",\"nosuchnode000000\"]}"));
		assertEquals("0", state(ZHEJIANG));
		dao.delByGUIDs("{\"id\":[\"" + ZHEJIANG + "\"]}");
		assertFalse(dao.unDelByGUIDs("{\"id\":[\"" + ZHEJIANG + "\",\"nosuchnode000000\"]}"));
		assertEquals("1", state(HANGZHOU));
	}

	@Test
	public void moveBeforeSiblingOrLast() throws Exception {
		// HANGZHOU moved before SUZHOU comes first under JIANGSU, and ZHEJIANG is left with no
		// children.
		assertTrue(dao.move("{\"id\":\"" + HANGZHOU + "\",\"pid\":\"" + JIANGSU + "\",\"sid\":\"" + SUZHOU + "\"}"));
		assertEquals(Arrays.asList(HANGZHOU, SUZHOU, WUXI), childIds(JIANGSU));
		assertEquals(Arrays.asList(), childIds(ZHEJIANG));

		// Without sid the node goes last, and the JIANGSU subtree moves along because only
		// JIANGSU's pid changes.
		assertTrue(dao.move("{\"id\":\"" + JIANGSU + "\",\"pid\":\"" + ZHEJIANG + "\"}"));
		assertEquals(Arrays.asList(JIANGSU), childIds(ZHEJIANG));
		assertEquals(Arrays.asList(HANGZHOU, SUZHOU, WUXI), childIds(JIANGSU));
	}

	@Test
	public void moveRefusesBadTargets() throws Exception {
		// Refused cases in order: unknown node, unknown parent, a sid that is not a child of the
		// target parent, the node as its own parent, and a parent inside the node's subtree.
		String[] refused = {
				"{\"id\":\"nosuchnode000000\",\"pid\":\"0\"}",
				"{\"id\":\"" + SUZHOU + "\",\"pid\":\"nosuchnode000000\"}",
				"{\"id\":\"" + SUZHOU + "\",\"pid\":\"" + ZHEJIANG + "\",\"sid\":\"" + WUXI + "\"}",
				"{\"id\":\"" + JIANGSU + "\",\"pid\":\"" + JIANGSU + "\"}",
				"{\"id\":\"" + JIANGSU + "\",\"pid\":\"" + WUXI + "\"}" };
		for (String param : refused) {
			assertFalse(param, dao.move(param));
		}
		// All five refusals leave the original tree intact.
		assertEquals(Arrays.asList(JIANGSU, ZHEJIANG), childIds("0"));
		assertEquals(Arrays.asList(SUZHOU, WUXI), childIds(JIANGSU));
		assertEquals(Arrays.asList(HANGZHOU), childIds(ZHEJIANG));
	}

	@Test
	public void getAllNestedByDepthStateAndPage() throws Exception {
		// Without depth the tree nests fully, and a leaf still carries an empty children list.
		List<Record> all = dao.getAllNestedDataSet("{\"pid\":\"0\"," + CID + "}");
		assertEquals(Arrays.asList(JIANGSU, ZHEJIANG), ids(all));
		assertEquals(Arrays.asList(SUZHOU, WUXI), ids(all.get(0).get("children")));
		assertEquals(Arrays.asList(), ids(all.get(0).<List<Record>>get("children").get(0).get("children")));

		// depth 1 returns only the requested level, with its children lists empty.
		List<Record> top = dao.getAllNestedDataSet("{\"pid\":\"0\",\"depth\":\"1\"," + CID + "}");
		assertEquals(Arrays.asList(), ids(top.get(0).get("children")));

		// Page 2 of size 1 is ZHEJIANG alone, and paging does not cut off its children.
		List<Record> page = dao.getAllNestedDataSet("{\"pid\":\"0\",\"pageSize\":\"1\",\"startPage\":\"2\",\"endPage\":\"2\"," + CID + "}");
		assertEquals(Arrays.asList(ZHEJIANG), ids(page));
		assertEquals(Arrays.asList(HANGZHOU), ids(page.get(0).get("children")));

		dao.delByGUIDs("{\"id\":[\"" + SUZHOU + "\"]}");
		// With the state '0' filter the deleted SUZHOU drops out; without a state filter it is
		// still returned.
		assertEquals(Arrays.asList(WUXI), ids(dao.getAllNestedDataSet("{\"pid\":\"" + JIANGSU + "\",\"state\":\"0\",\"type\":\"1\"," + CID + "}")));
		assertEquals(Arrays.asList(SUZHOU, WUXI), ids(dao.getAllNestedDataSet("{\"pid\":\"" + JIANGSU + "\"," + CID + "}")));
	}

	@Test
	public void getAllFlatLeavesOutDeleted() throws Exception {
		// All five fixture nodes are type '1', so adding '2' changes nothing and '2' alone matches
		// none.
		assertEquals(5, dao.getAllDataSet("{" + CID + ",\"typeList\":[\"1\",\"2\"]}").size());
		assertEquals(0, dao.getAllDataSet("{" + CID + ",\"typeList\":[\"2\"]}").size());
		dao.delByGUIDs("{\"id\":[\"" + ZHEJIANG + "\"]}");
		// ZHEJIANG's subtree is left out after deletion, and the rows come back ordered by pid,
		// then sort.
		assertEquals(Arrays.asList(JIANGSU, SUZHOU, WUXI), ids(dao.getAllDataSet("{" + CID + "}")));
		assertEquals(0, dao.getAllDataSet("{\"cid\":\"other\"}").size());
	}
}
