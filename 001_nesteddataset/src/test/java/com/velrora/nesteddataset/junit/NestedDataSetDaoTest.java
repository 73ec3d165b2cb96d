/*
 * Runs the same operations as the remote test client, but calls NestedDataSetDao directly with
 * identical JSON payloads, one JUnit test per operation, on top of JFinalModelCase. Each test
 * makes its own DAO, converts the result with JsonKit and prints it. Exceptions are caught and
 * printed and nothing is asserted, so the printed output has to be read to judge a run.
 */
package com.velrora.nesteddataset.junit;

import com.jfinal.kit.JsonKit;
import com.velrora.nesteddataset.dao.NestedDataSetDao;

import org.junit.Test;

public class NestedDataSetDaoTest extends JFinalModelCase{

	@Test
	public void add(){
		NestedDataSetDao test = new NestedDataSetDao();
		String param = "{\"type\":\"0\",\"value\":\"南京市\",\"envalue\":\"nanjing\",\"pid\":\"0\",\"icon\":\"\",\"moveRestrict\":\"2\","
				+ "\"remark\":\"\",\"state\":\"0\",\"extdata\":\"\",\"cid\":\"ubasbossservices_i88n9e3t6213b37f\"}";
        try {
        	String data = JsonKit.toJson(test.saveNestedDataSet(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * JUnit does not promise to run these methods in source order, so delete, undelete, update and
	 * move here do not follow the fixed sequence that the main-method client uses.
	 */
	@Test
	public void delete(){
		NestedDataSetDao test = new NestedDataSetDao();
		String param = "{\"id\":[\"e2r5t2633g456679\",\"c445042d799b1efa\"]}";
        try {
        	String data = JsonKit.toJson(test.delByGUIDs(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@Test
	public void undelete(){
		NestedDataSetDao test = new NestedDataSetDao();
		String param = "{\"id\":[\"e2r5t2633g456679\",\"c445042d799b1efa\"]}";
        try {
        	String data = JsonKit.toJson(test.unDelByGUIDs(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@Test
	public void update(){
		NestedDataSetDao test = new NestedDataSetDao();
		// Same two-element array as the remote set step: one record gets a new remark and the
		// other new extdata.
		String param = "["
				+ "{\"id\":\"e2r5t2633g456679\",\"remark\":\"对对对\"},"
				+ "{\"id\":\"v2r5t3465r455632\",\"extdata\":\"道道道\"}"
				+ "]";
        try {
        	String data = JsonKit.toJson(test.batchUpdate(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@Test
	public void move(){
		NestedDataSetDao test = new NestedDataSetDao();
		String param = "{\"id\":\"f3d6a2477e835972\",\"pid\":\"e2r5t2633g456679\",\"sid\":\"un4664f7y771e888\"}";
        try {
        	String data = JsonKit.toJson(test.move(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@Test
	public void get(){
		NestedDataSetDao test = new NestedDataSetDao();
		String param = "{\"pid\":\"e2r5t2633g456679\",\"depth\":\"3\",\"pageSize\":\"10\",\"startPage\":\"1\",\"endPage\":\"2\","
				+ "\"state\":\"0\",\"type\":\"1\",\"cid\":\"ubasbossservices_i88n9e3t6213b37f\"}";
        try {
        	String data = JsonKit.toJson(test.getAllNestedDataSet(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	@Test
	public void getAllUnnestedly(){
		NestedDataSetDao test = new NestedDataSetDao();
		// Only cid and typeList are sent; unlike get, this payload has no pid, depth or paging
		// keys.
		String param = "{\"cid\":\"ubasbossservices_i88n9e3t6213b37f\",\"typeList\":[\"1\",\"2\"]}";
        try {
        	String data = JsonKit.toJson(test.getAllDataSet(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
