/*
 * Holds the base server addresses used by the rest of the code, computed once in the static block
 * when the class is first loaded.
 */
package com.lorlatix.gelinmei;

public class Config {
	 public static String URL_ROOT      = null;
	 public static String URL_AGENT_ROOT= null;
	 public static String IMAGE_URL     = null;
	 public static int DBVERSION = 1;
	 private static boolean isLocation = false;
	 
	 static {
	  if (isLocation) {
	   URL_ROOT = "http://192.168.199.205:8080/goapi/rest/seller/";
	   URL_AGENT_ROOT = "http://192.168.199.205:8080/goapi/rest/agent/";
	   IMAGE_URL = "http://192.168.199.205:8080/goapi/showimage?imgUrl=";
	  } else {
	   // 服务器地址("host:port")可由系统属性 lorlatix.server 指定
	   String server = System.getProperty("lorlatix.server", "203.0.113.10:8989");
	   // The host comes from the lorlatix.server system property when it is set, otherwise from a
	   // built-in default, and all three URLs share it.
	   URL_ROOT = "http://" + server + "/goapi/rest/seller/";
	   URL_AGENT_ROOT = "http://" + server + "/goapi/rest/agent/";
	   IMAGE_URL = "http://" + server + "/goapi/showimage?imgUrl=";
	  }
	 }
}
