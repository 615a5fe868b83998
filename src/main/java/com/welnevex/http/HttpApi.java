package com.welnevex.http;

import java.util.Map;

/**
 * Shared contract for the HTTP back ends that HttpFactory hands out. The asynchronous
 * getUrlContext overloads deliver their result through HttpResListener.
 */
public interface HttpApi {
	
	/**
	 * 同步get请求，请勿放在主线程进行操作
	 */
	public String getUrlContextSyn(String strUrl,Map<String, String> paramsMap);
	
	/**
	 * @param type 0/1
	 * int 为 0 或者 1
	 * 0为get
	 * 1为post（默认）
	 * @param isSaveData  保存缓存数据
	 */
	public void getUrlContext(String strUrl,HttpResListener resListener,int type,Map<String, String> paramsMap,boolean isSaveData);
	
	/**
	 * @param type 0/1
	 * int 为 0 或者 1
	 * 0为get
	 * 1为post（默认）
	 * @param isSaveData  保存缓存数据
	 * @param store  先读取缓存数据
	 */
	public void getUrlContext(String strUrl,HttpResListener resListener,int type,Map<String, String> paramsMap,boolean isSaveData,boolean store);

	/**
	 * @param type 0/1
	 * int 为 0 或者 1
	 * 0为get
	 * 1为post（默认）
	 */
	public void getUrlContext(String strUrl,HttpResListener resListener,int type,Map<String, String> paramsMap);
}
