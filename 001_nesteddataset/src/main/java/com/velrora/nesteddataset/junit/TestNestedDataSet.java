/*
 * Runs the remote nested data set service through a fixed sequence of calls from main. Each step
 * gets a client for the localhost URL from HessianFactory, casts it to NestedDataSetService, sends
 * one hard-coded JSON string, and prints a banner and the result. Several steps reuse the same
 * record ids, so each step's output depends on what the earlier steps left on the server.
 */
package com.velrora.nesteddataset.junit;

import com.jfinal.kit.JsonKit;
import com.jfinal.plugin.activerecord.Record;
import com.velrora.nesteddataset.common.HessianFactory;
import com.velrora.nesteddataset.service.NestedDataSetService;

import java.util.List;

public class TestNestedDataSet {
	
	/**
	 * getFields is the only step without a try/catch, so if its service call throws, the exception
	 * leaves main and no later step runs. The other steps catch exceptions from their service
	 * call, print the stack trace and let main go on.
	 */
	public static void main(String args[])throws Exception{
		getFields();
		add();
		set();
		move();
		get();
		getAllUnnestedly();
		// delete and undelete run last and send the same two ids, so undelete works on exactly the
		// records delete has just been given.
		delete();
		undelete();
	}
	
	public static void getFields()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
		// A new client is made on every step rather than shared. The cast fails with
		// ClassCastException unless the factory returns an implementation of the interface passed
		// to it.
		NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);
		System.out.println("获取字段信息=============================\n========================================");
        List<Record> list = test.getFields();
        // The list is printed with its toString, not through JsonKit as in the other steps.
        System.out.println(list);
	}
	
	public static void add()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
        NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);
		System.out.println("保存维度信息=============================\n========================================");
		// Every value is sent as a JSON string, including numeric-looking ones such as type, pid,
		// moveRestrict and state. icon, remark and extdata are empty strings.
		String param = "{\"type\":\"0\",\"value\":\"南京市\",\"envalue\":\"nanjing\",\"pid\":\"0\",\"icon\":\"\",\"moveRestrict\":\"2\","
				+ "\"remark\":\"\",\"state\":\"0\",\"extdata\":\"\",\"cid\":\"ubasbossservices_i88n9e3t6213b37f\"}";
        try {
        	String data = JsonKit.toJson(test.saveNestedDataSet(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public static void delete()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
        NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);
        System.out.println("保存维度信息=============================\n========================================");
		// The id key holds an array, so one call covers both records.
		String param = "{\"id\":[\"e2r5t2633g456679\",\"c445042d799b1efa\"]}";
        try {
        	String data = JsonKit.toJson(test.delByGUIDs(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public static void undelete()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
        NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);    
        System.out.println("保存维度信息=============================\n========================================");
		String param = "{\"id\":[\"e2r5t2633g456679\",\"c445042d799b1efa\"]}";
        try {
        	String data = JsonKit.toJson(test.unDelByGUIDs(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public static void set()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
        NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);   
        System.out.println("更新维度信息=============================\n========================================");
		// batchUpdate takes a JSON array in which each element names a record by id plus one other
		// field: remark for the first element and extdata for the second.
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
	
	public static void move()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
        NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);
        System.out.println("移动排列=============================\n========================================");
		// pid here is the same id that set updates and that delete later sends.
		String param = "{\"id\":\"f3d6a2477e835972\",\"pid\":\"e2r5t2633g456679\",\"sid\":\"un4664f7y771e888\"}";
        try {
        	String data = JsonKit.toJson(test.move(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public static void get()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
        NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);   
        System.out.println("获取所有维度数据=============================\n========================================");
		// depth, pageSize and the page bounds are strings too (depth 3, pageSize 10, pages 1 to
		// 2), and the returned Record list is turned into JSON.
		String param = "{\"pid\":\"e2r5t2633g456679\",\"depth\":\"3\",\"pageSize\":\"10\",\"startPage\":\"1\",\"endPage\":\"2\","
				+ "\"state\":\"0\",\"type\":\"1\",\"cid\":\"ubasbossservices_i88n9e3t6213b37f\"}";
        try {
        	String data = JsonKit.toJson(test.getAllNestedDataSet(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	public static void getAllUnnestedly()throws Exception{
		String url = "http://localhost:8080/NestedDS/rmi/nesteddataset";
        NestedDataSetService test = (NestedDataSetService) HessianFactory.create(NestedDataSetService.class, url);   
        System.out.println("获取所有维度数据=============================\n========================================");
		// typeList is a JSON array of type values, unlike the single type string that get sends.
		String param = "{\"cid\":\"ubasbossservices_i88n9e3t6213b37f\",\"typeList\":[\"1\",\"2\"]}";
        try {
        	String data = JsonKit.toJson(test.getAllDataSet(param));
        	System.out.println(data);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
}
