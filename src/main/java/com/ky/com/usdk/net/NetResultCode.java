package com.ky.com.usdk.net;

/**
 * A request's result code and message.
 */
public class NetResultCode {
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "{code=" + code + ", msg=" + msg + "}";
    }
}
