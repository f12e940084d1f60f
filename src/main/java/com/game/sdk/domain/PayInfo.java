/*
 * Holds one order's fields behind plain getters and setters with no checks: the string fields read
 * null and amount reads 0.0 until they are set.
 */
package com.game.sdk.domain;

/**
 * An order, as the game hands it to PayRequester.requestPay.
 */
public class PayInfo {
	private String cpOrderId;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String vipLevel;
	private String productId;
	private String productName;
	private String productDesc;
	/**
	 * The only numeric field; an order built without setAmount carries 0.0.
	 */
	private double amount;
	private String currencyName;
	private String extension;

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * No range check, so zero or negative amounts are stored as given.
	 */
	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
