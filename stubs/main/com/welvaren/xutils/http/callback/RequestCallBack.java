// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// what a caller hands HttpTask to hear of start, loading (at most once per getRate() ms), failure and success.
package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

public abstract class RequestCallBack {

    private static final int DEFAULT_RATE = 1000;

    private String requestUrl;

    public int getRate() {
        return DEFAULT_RATE;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
