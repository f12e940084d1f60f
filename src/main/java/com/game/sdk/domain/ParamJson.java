/*
 * Collects a request's parameters by name in an insertion-ordered map and renders them either as a
 * form string through DataSafeUtil.getzStringNoNull or as JSON text. Each setter writes one fixed
 * key, so output order follows the order in which the caller first set each key. Setting a key
 * again replaces its value but keeps its first position. Setting null stores a null value rather
 * than removing the key.
 */
package com.game.sdk.domain;

import com.ky.com.usdk.tool.DataSafeUtil;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters: sent as a form string (getParamsString) or, on the encoded requests,
 * as JSON text (buildParams). The form string leaves null and empty values out; the JSON text
 * sends every value that was set, a null one as JSON null.
 */
public class ParamJson {
	/**
	 * A key first put at position n stays at position n even after a later put replaces its value.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	/**
	 * Each setter overwrites any earlier value for its key; some keys differ from the setter
	 * names, e.g. setDeviceId writes device_id and setRolelevelmtime writes rolelevelmtime.
	 */
	public void setAgentgame(String value) {
		params.put("agentgame", value);
	}

	public void setAmount(String value) {
		params.put("amount", value);
	}

	public void setApi_token(String value) {
		params.put("api_token", value);
	}

	public void setAppid(String value) {
		params.put("appid", value);
	}

	public void setAttach(String value) {
		params.put("attach", value);
	}

	public void setClient_id(String value) {
		params.put("client_id", value);
	}

	public void setCode(String value) {
		params.put("code", value);
	}

	public void setCp_order_id(String value) {
		params.put("cp_order_id", value);
	}

	public void setCurrencyname(String value) {
		params.put("currencyname", value);
	}

	public void setDatatype(String value) {
		params.put("datatype", value);
	}

	public void setDeviceId(String value) {
		params.put("device_id", value);
	}

	public void setDeviceinfo(String value) {
		params.put("deviceinfo", value);
	}

	public void setFrom(String value) {
		params.put("from", value);
	}

	public void setImei(String value) {
		params.put("imei", value);
	}

	public void setIpaddrid(String value) {
		params.put("ipaddrid", value);
	}

	public void setIssend(String value) {
		params.put("issend", value);
	}

	public void setLocal_ip(String value) {
		params.put("local_ip", value);
	}

	public void setOrderid(String value) {
		params.put("orderid", value);
	}

	public void setParams_key(String value) {
		params.put("params_key", value);
	}

	public void setPartyname(String value) {
		params.put("partyname", value);
	}

	public void setPassword(String value) {
		params.put("password", value);
	}

	public void setProduct_id(String value) {
		params.put("product_id", value);
	}

	public void setProductdesc(String value) {
		params.put("productdesc", value);
	}

	public void setProductname(String value) {
		params.put("productname", value);
	}

	public void setRole(String value) {
		params.put("role", value);
	}

	public void setRole_id(String value) {
		params.put("role_id", value);
	}

	public void setRole_vip(String value) {
		params.put("role_vip", value);
	}

	public void setRolebalance(String value) {
		params.put("rolebalance", value);
	}

	public void setRolecreatectime(String value) {
		params.put("rolecreatectime", value);
	}

	public void setRolelevel(String value) {
		params.put("rolelevel", value);
	}

	public void setRolelevelmtime(String value) {
		params.put("rolelevelmtime", value);
	}

	public void setSendcode(String value) {
		params.put("sendcode", value);
	}

	public void setServer(String value) {
		params.put("server", value);
	}

	public void setServername(String value) {
		params.put("servername", value);
	}

	public void setUser_token(String value) {
		params.put("user_token", value);
	}

	public void setUserid(String value) {
		params.put("userid", value);
	}

	public void setUsername(String value) {
		params.put("username", value);
	}

	public void setUserphone(String value) {
		params.put("userphone", value);
	}

	public void setUserua(String value) {
		params.put("userua", value);
	}

	/**
	 * Returns the live map, not a copy, so changes made through it show up in later
	 * getParamsString and buildParams calls.
	 */
	public Map<String, String> getParamsMap() {
		return params;
	}

	public String getParamsString() {
		return DataSafeUtil.getzStringNoNull(params);
	}

	/**
	 * Values stay strings in the JSON, so setRolelevel("5") gives "rolelevel":"5" rather than a
	 * number.
	 */
	public String buildParams() {
		return new JSONObject(params).toString();
	}
}
