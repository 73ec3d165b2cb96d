/*
 * Declares the remote nested data set operations: five take one JSON string and return a boolean,
 * two return lists of Record, and only getFields and getAllDataSet declare no checked exception.
 */
package com.velrora.nesteddataset.service;

import com.jfinal.plugin.activerecord.Record;

import java.util.List;

public interface NestedDataSetService {
	
	 public List<Record> getFields();
	
	 public boolean saveNestedDataSet(String req) throws Exception ;
	
	 public boolean batchUpdate(String arrayUpdateModal) throws Exception ;
	
	 public boolean delByGUIDs(String ids) throws Exception ;

	 public boolean unDelByGUIDs(String ids) throws Exception ;

	 public boolean move(String param) throws Exception ;
	
	 public List<Record> getAllNestedDataSet(String req) throws Exception;

	 public List<Record> getAllDataSet(String req);


}
