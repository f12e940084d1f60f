/*
 * Wraps a code and a message in one NetResultCode, which create returns as the same instance on
 * each call.
 */
package com.ky.com.usdk.net;

public class NetResultBuild {
    private final NetResultCode result = new NetResultCode();

    public NetResultBuild(int code, String msg) {
        result.code = code;
        result.msg = msg;
    }

    public NetResultCode create() {
        return result;
    }
}
