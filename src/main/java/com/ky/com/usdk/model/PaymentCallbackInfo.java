package com.ky.com.usdk.model;

/**
 * A payment request that went through.
 */
public class PaymentCallbackInfo {
    public String msg;
    public double money;
}
