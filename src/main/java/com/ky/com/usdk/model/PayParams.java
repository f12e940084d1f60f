/*
 * A serializable bean for one purchase: the role and server it is for, the product, the price and
 * the game's own order id. The fields are filled through setters and read back through getters, or
 * all at once as a JSON object. toPayJson copies eleven fields into a new JSONObject under keys
 * equal to the field names. Nothing is cached, so each call reflects the values held at that
 * moment.
 */
package com.ky.com.usdk.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The game's order. Sent to the server as "pay" by toPayJson().
 */
public class PayParams implements Serializable {
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String productId;
    private String productName;
    private String productdesc;
    /**
     * Held as a double and sent as a JSON number rather than a string; an unset price is sent as
     * zero.
     */
    private double price;
    private String cpOrderId;
    private String extension;
    private String currency_name;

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

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getCurrency_name() {
        return currency_name;
    }

    public JSONObject toPayJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a string field left unset is missing
            // from the JSON rather than sent as null.
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("vipLevel", vipLevel);
            json.put("productId", productId);
            json.put("productName", productName);
            json.put("productdesc", productdesc);
            // put with a double throws for NaN or infinity. The catch below then stops the
            // copying, so cpOrderId and extension are left out of the object returned.
            json.put("price", price);
            json.put("cpOrderId", cpOrderId);
            json.put("extension", extension);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
