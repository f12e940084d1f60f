/*
 * Builds request signatures as MD5 digests. getApiToken hashes an API name, the date of a given
 * time, the shared static code and the client key. getIdentifyKey hashes a sorted, URL-encoded
 * query string plus the client key. The static code is read both here and by request builders that
 * send it as a field, so the token and the sent code agree only if code is not changed between the
 * two reads.
 */
package com.ky.com.usdk.tool;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

public class DataSafeUtil {
	public final static int SEED = 10000;
	public static int defultCode =0;
	/**
	 * ititCode replaces it only with a positive value, while radomCode may set any int, including
	 * negatives.
	 */
	public static int code = 1;
	public static int offset = 0;
	/**
	 * 初始化code
	 * @param code_t 传入的code
	 */
	public static void ititCode(int code_t){
		if(code_t>0)code=code_t;
	}

	/**
	 * 获得随机数=code
	 */
	public static void radomCode() {
		SecureRandom random = new SecureRandom();
		code = random.nextInt();
	}

	/**
	 * For example, getApiToken("index", t, k) hashes "index" + t formatted as yyyy-MM-dd + code +
	 * k, so two tokens for the same API name differ only by day, code or key.
	 */
	public static String getApiToken(String apiName,long time,String clientkey){
		return Md5Util.md5(apiName
				+ DateUtil.getInstance().getCurrentDateFormatDefult(time) + code
				+ clientkey);
	}
	/**
	 *
	 * @param paramString需要加密的字符串
	 * @param clientKey加密的秘钥
	 */
	public static String getIdentifyKey(String paramString, String clientKey) {
		return Md5Util.md5(paramString + clientKey);
	}

	public static String getIdentifyKey(Map<String, String> paramsMap,
			String clientKey,String noContainparaname) {

		StringBuilder strBody = new StringBuilder();
		boolean isFirstParm=true;
		String[] arrayToSort=new String[paramsMap.keySet().size()];
		paramsMap.keySet().toArray(arrayToSort);
		// Sorting makes the string independent of map iteration order; for example, {b=2, A=1}
		// yields "A=1&b=2".
		Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
		for(int i=0;i<arrayToSort.length;i++){
			String key=arrayToSort[i];
			String value=paramsMap.get(key);
			// Null or empty values and the keys "z", "az" and noContainparaname are left out, so
			// they take no part in the signature.
			if(value!=null&&!"".equals(value)&&!key.equals("z")&&!key.equals("az")&&!(noContainparaname!=null&&key.equals(noContainparaname)))
			{
				try {
					// URLEncoder turns a space into "+" and leaves "*" as is; the replacements
					// give "%20" and "%2A", so "a b*" becomes "a%20b%2A".
					strBody.append(isFirstParm?"":"&").append(key).append('=').append(URLEncoder.encode(value, "UTF-8").replace("*", "%2A").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				isFirstParm=false;
			}
		}
		Logger.msg("strBody："+strBody.toString()+clientKey);
		return Md5Util.md5(strBody.toString()+clientKey);
	}
	/**
	 * Builds the same sorted, encoded query string as getIdentifyKey, but with no excluded keys
	 * and no hashing.
	 */
	public static String getzStringNoNull(Map<String, String> paramsMap) {

		StringBuilder strBody = new StringBuilder();
		boolean isFirstParm=true;
		String[] arrayToSort=new String[paramsMap.keySet().size()];
		paramsMap.keySet().toArray(arrayToSort);
		Arrays.sort(arrayToSort, String.CASE_INSENSITIVE_ORDER);
		for(int i=0;i<arrayToSort.length;i++){
			String key=arrayToSort[i];
			String value=paramsMap.get(key);
			if(value!=null&&!"".equals(value))
			{
				try {
					strBody.append(isFirstParm?"":"&").append(key).append('=').append(URLEncoder.encode(value, "UTF-8").replace("*", "%2A").replace("+", "%20"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				isFirstParm=false;
			}
		}
		return strBody.toString();
	}
	public static String getUrlEncode(String url){
		// A null or empty input is returned unchanged.
		if(!TextUtils.isEmpty(url)){
			try {
				url= URLEncoder.encode(url, "UTF-8").replace("*", "%2A").replace("+", "%20");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return url;
	}
}
