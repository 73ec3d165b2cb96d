/*
 * Keeps a tree of nodes in one table: each node points at its parent through pid, siblings are
 * ordered by sort, and a state of '1' marks a node as deleted while its row stays. Each public
 * method takes a JSON string, parses it with org.json and runs SQL through JFinal's Db helper.
 * Multi-row writes in batchUpdate and move run inside Db.tx, so returning false rolls them back.
 * Delete and restore expand the given ids to whole subtrees with withDescendants, and reads build
 * nested children lists with one query per node in nest.
 */
package com.velrora.nesteddataset.dao;

import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;
import com.velrora.nesteddataset.service.NestedDataSetService;
import com.zenleria.tools.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 嵌套数据集：节点表 nesteddataset 中以 pid 相连的树（pid 为 '0' 的是顶层），
 * 同级节点按 sort 排序，state 为 '1' 表示已删除。
 * 既供本地直接调用，也由 HessianServlet 作为 NestedDataSetService 发布。
 */
public class NestedDataSetDao implements NestedDataSetService {

	private static final String TABLE = "nesteddataset";

	/**
	 * 客户端可以设置的列，id、pid、sort 由服务维护
	 */
	private static final String[] COLUMNS = {"type", "value", "envalue", "icon", "moveRestrict", "remark", "state", "extdata", "cid"};

	/**
	 * 节点表的列信息（Field、Type 等）
	 */
	public List<Record> getFields() {
		return Db.find("SHOW COLUMNS FROM " + TABLE);
	}

	/**
	 * 在 pid 下最后添加一个节点
	 * @param req {type, value, envalue, pid, icon, moveRestrict, remark, state, extdata, cid}
	 * @return pid 不存在时返回 false
	 */
	public boolean saveNestedDataSet(String req) throws Exception {
		JSONObject obj = new JSONObject(req);
		String pid = obj.optString("pid", "0");
		// '0' is the top-level marker and is accepted without a lookup; any other pid must be an
		// existing row.
		if (!"0".equals(pid) && Db.findById(TABLE, pid) == null) {
			return false;
		}
		Record node = setColumns(new Record(), obj);
		// The key is the first 16 hex characters of a random UUID with its dashes removed,
		// matching the char(16) id column.
		node.set("id", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
		node.set("pid", pid);
		// The new node goes last: its sort is one past the current maximum under pid. With no
		// siblings, MAX is NULL and COALESCE gives 0; with siblings at sort 0 and 1 the new node
		// gets 2.
		node.set("sort", Db.queryInt("SELECT COALESCE(MAX(sort) + 1, 0) FROM " + TABLE + " WHERE pid = ?", pid));
		return Db.save(TABLE, node);
	}

	/**
	 * 批量修改节点的列（pid、sort 由 move 维护）
	 * @param arrayUpdateModal [{id, 列...}, ...]
	 * @return 有 id 不存在时返回 false，不做任何修改
	 */
	public boolean batchUpdate(String arrayUpdateModal) throws Exception {
		JSONArray array = new JSONArray(arrayUpdateModal);
		// Returning false inside the transaction on an unknown id rolls back the updates already
		// made for earlier entries, so the batch applies all or nothing.
		return Db.tx(() -> {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// Only COLUMNS are copied, so a pid or sort sent in the JSON is ignored.
				Record node = setColumns(new Record().set("id", obj.getString("id")), obj);
				if (Db.findById(TABLE, node.getStr("id")) == null) {
					return false;
				}
				// A record holding only id has nothing to set, so no update is issued for it.
				if (node.getColumns().size() > 1) {
					Db.update(TABLE, node);
				}
			}
			return true;
		});
	}

	/**
	 * 删除节点及其下所有节点（state 置为 '1'）
	 * @param ids {"id": [...]}
	 */
	public boolean delByGUIDs(String ids) throws Exception {
		return setState(ids, "1");
	}

	/**
	 * 恢复节点及其下所有节点（state 置为 '0'）
	 * @param ids {"id": [...]}
	 */
	public boolean unDelByGUIDs(String ids) throws Exception {
		return setState(ids, "0");
	}

	/**
	 * 把节点 id（连同其下节点）移到 pid 下，排在 sid 之前；sid 为空时排在最后
	 * @param param {id, pid, sid}
	 * @return id、pid 不存在，sid 不是 pid 的子节点，或 pid 是 id 自身或其下节点时返回 false
	 */
	public boolean move(String param) throws Exception {
		JSONObject obj = new JSONObject(param);
		String id = obj.getString("id");
		String pid = obj.getString("pid");
		String sid = obj.optString("sid");
		// Refuses a missing node, a missing non-top parent, and a parent that is the node itself
		// or lies in its subtree; withDescendants includes the node's own id.
		if (Db.findById(TABLE, id) == null || (!"0".equals(pid) && Db.findById(TABLE, pid) == null)
				|| withDescendants(Collections.singletonList(id)).contains(pid)) {
			return false;
		}
		// The node being moved is left out so that a move within the same parent does not count it
		// twice.
		List<String> siblings = Db.query("SELECT id FROM " + TABLE + " WHERE pid = ? AND id <> ? ORDER BY sort", pid, id);
		// The node goes before sid, or at the end when sid is empty. indexOf gives -1 when sid is
		// not under pid or is the node itself. Example: siblings [A, B] with sid B gives index 1
		// and the list [A, id, B].
		int index = StringUtils.hasText(sid) ? siblings.indexOf(sid) : siblings.size();
		if (index < 0) {
			return false;
		}
		siblings.add(index, id);
		// Reparents the node, then rewrites sort as 0..n-1 in the new order; the old parent's
		// remaining children keep their sort values.
		return Db.tx(() -> {
			Db.update("UPDATE " + TABLE + " SET pid = ? WHERE id = ?", pid, id);
			for (int i = 0; i < siblings.size(); i++) {
				Db.update("UPDATE " + TABLE + " SET sort = ? WHERE id = ?", i, siblings.get(i));
			}
			return true;
		});
	}

	/**
	 * pid 以下的节点，按层嵌套在 children 中
	 * @param req {pid, depth, pageSize, startPage, endPage, state, type, cid}，分页只作用于 pid 的直接子节点
	 */
	public List<Record> getAllNestedDataSet(String req) throws Exception {
		JSONObject obj = new JSONObject(req);
		List<Record> list = children(obj, obj.optString("pid", "0"));
		if (obj.has("pageSize") && obj.has("startPage") && obj.has("endPage")) {
			int pageSize = obj.getInt("pageSize");
			// Pages are 1-based and inclusive, clamped to the list size. Example: pageSize 1,
			// startPage 2, endPage 2 on two top nodes gives from 1 and to 2, which is the second
			// node alone.
			int from = Math.min((obj.getInt("startPage") - 1) * pageSize, list.size());
			int to = Math.min(obj.getInt("endPage") * pageSize, list.size());
			// Math.max keeps subList from failing when endPage is before startPage, and the copy
			// detaches the page from the full list.
			list = new ArrayList<Record>(list.subList(from, Math.max(from, to)));
		}
		// depth counts the returned level itself, so depth 1 leaves every children list empty, and
		// a missing depth nests without limit.
		nest(obj, list, obj.optInt("depth", Integer.MAX_VALUE) - 1);
		return list;
	}

	/**
	 * cid 下未删除的节点，不嵌套
	 * @param req {cid, typeList}，typeList 为空时不限类型
	 */
	public List<Record> getAllDataSet(String req) {
		JSONObject obj = new JSONObject(req);
		JSONArray types = obj.optJSONArray("typeList");
		List<Object> paras = new ArrayList<Object>();
		paras.add(obj.optString("cid"));
		String sql = "SELECT * FROM " + TABLE + " WHERE cid = ? AND state <> '1'";
		if (types != null && types.length() > 0) {
			// One placeholder per type: typeList ["1","2"] adds "AND type IN (?,?)", with the two
			// values bound after cid.
			sql += " AND type IN (" + String.join(",", Collections.nCopies(types.length(), "?")) + ")";
			paras.addAll(types.toList());
		}
		return Db.find(sql + " ORDER BY pid, sort", paras.toArray());
	}

	private static Record setColumns(Record node, JSONObject obj) {
		for (String column : COLUMNS) {
			if (obj.has(column)) {
				// Keys absent from the JSON are left out of the record, so an update changes only
				// the columns the caller sent.
				node.set(column, obj.optString(column));
			}
		}
		return node;
	}

	private static boolean setState(String ids, String state) {
		JSONArray array = new JSONObject(ids).getJSONArray("id");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			// Every id is checked before any row changes, so one unknown id returns false with
			// nothing written.
			if (Db.findById(TABLE, array.getString(i)) == null) {
				return false;
			}
			list.add(array.getString(i));
		}
		// An empty id array counts as success without a query; otherwise the ids and all their
		// descendants get the new state in one update.
		return list.isEmpty() || Db.update("UPDATE " + TABLE + " SET state = ? WHERE id IN ("
				+ StringUtils.joinForList(withDescendants(list), ",") + ")", state) > 0;
	}

	/**
	 * ids 及其下所有节点的 id
	 */
	private static List<String> withDescendants(List<String> ids) {
		List<String> all = new ArrayList<String>(ids);
		List<String> level = ids;
		// Walks the tree breadth-first, fetching the children of the previous level each pass
		// until a level is empty; it follows pid regardless of state.
		while (!level.isEmpty()) {
			level = Db.query("SELECT id FROM " + TABLE + " WHERE pid IN (" + StringUtils.joinForList(level, ",") + ")");
			all.addAll(level);
		}
		return all;
	}

	/**
	 * pid 的子节点，按 filter 中给出的 cid、type、state 过滤
	 */
	private static List<Record> children(JSONObject filter, String pid) {
		String sql = "SELECT * FROM " + TABLE + " WHERE pid = ?";
		List<Object> paras = new ArrayList<Object>();
		paras.add(pid);
		for (String column : new String[] {"cid", "type", "state"}) {
			// A filter applies only when the JSON gives a non-empty value, so omitting state also
			// returns deleted nodes.
			if (StringUtils.hasText(filter.optString(column))) {
				sql += " AND " + column + " = ?";
				paras.add(filter.optString(column));
			}
		}
		return Db.find(sql + " ORDER BY sort", paras.toArray());
	}

	private static void nest(JSONObject filter, List<Record> list, int depth) {
		for (Record node : list) {
			// Past the depth limit a node still gets an empty children list, and the same filter
			// applies on every level.
			List<Record> children = depth > 0 ? children(filter, node.getStr("id")) : new ArrayList<Record>();
			nest(filter, children, depth - 1);
			node.set("children", children);
		}
	}
}
