package com.ky.com.usdk.net;

/**
 * The answer of a NetModel request: S on success, F on failure.
 */
public interface NetCallBack<S, F> {
    void onSuccess(S result);

    void onInitFail(F result);
}
