/*
 * Request data holder: status, message, debug flag and an action name, plus a mutable parameter
 * map filled through addParam or addParams and rendered as a query string by toUrlString.
 */
package com.renmerel.android.commponents.base;

import java.util.HashMap;
import java.util.Set;

/**
 * 所有HTTP 请求入口基本数据类。
 */
public abstract class SimpleHttpEntity extends BaseEntity{
	
	public int status;
	
	public String message;
	
	public boolean debug;
	
	public String action;
	
	/**
	 * The map is never null while this field is unreassigned.
	 */
	private HashMap<String,Object> params = new HashMap<String,Object>();
	
	public void addParam(String key,Object value){
		params.put(key, value);
	}
	
	public void addParams(HashMap<String, Object> map){
		params.putAll(map);
	}
	
	public HashMap<String, Object> getParams() {
		return params;
	}
	
	/**
	 * Builds the query string as "?action=" plus the action, then "key=value&" for each parameter
	 * in HashMap iteration order, so it always ends with "&". For example, action "list" and
	 * {id=3} gives "?action=list&id=3&". A null action is written as "null", and a null value
	 * gives "key=".
	 */
	public String toUrlString(){
    	StringBuffer sb = new StringBuffer();
    	if(params != null){
    		sb.append("?");
			sb.append("action="+action);
			sb.append("&");
    		Set<String> keys =  params.keySet();
    		for(String k : keys){
    			sb.append(k);
    			sb.append("=");
    			if(params.get(k) != null){
    				sb.append(params.get(k));
    			}
    			sb.append("&");
    		}
    	}
    	return sb.toString();
    }
}
