package com.ky.com.usdk.model;

/**
 * A payment request that failed.
 */
public class PaymentErrorMsg {
    public int code;
    public String msg;
    public double money;
}
