/*
 * Runs one HTTP request as a background task, with optional string caching, retries, redirect
 * following and resumable file download, and reports to a RequestCallBack. runTask reads the
 * parameters, publishes code 1, then calls executeRequest, which retries through the client's
 * retry handler and passes each response to handleResponse. handleResponse reads the entity into a
 * string or a file, or follows 301/302 by calling executeRequest again. Results go back through
 * publishProgress codes, which onProgressUpdate turns into callback calls and state changes. The
 * entity handlers call updateProgress, which throttles loading events by the callback rate and
 * returns false once the task is cancelled.
 */
package com.welvaren.xutils.http;

import android.os.SystemClock;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.DefaultRedirectResolver;
import com.welvaren.xutils.http.callback.FileDownloadHandler;
import com.welvaren.xutils.http.callback.ProgressHandler;
import com.welvaren.xutils.http.callback.RedirectResolver;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.callback.StringDownloadHandler;
import com.welvaren.xutils.task.BackgroundTask;
import com.welvaren.xutils.util.HttpResponseUtils;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpTask extends BackgroundTask implements ProgressHandler {

    private final AbstractHttpClient httpClient;
    private final HttpContext httpContext;
    /**
     * Created lazily as a DefaultRedirectResolver on the first 301/302 unless one was set before.
     */
    private RedirectResolver redirectResolver;

    /**
     * Set from the first request in runTask and used as the cache key for lookups and stores.
     */
    private String url;
    /**
     * Set in executeRequest before any network call, because handleResponse checks it to decide
     * whether to cache.
     */
    private String method;
    private HttpRequestBase request;

    private final StringDownloadHandler stringParser = new StringDownloadHandler();
    private final FileDownloadHandler fileParser = new FileDownloadHandler();

    /**
     * Stays true until a response entity arrives and is passed to onLoading, so progress reported
     * before then counts as upload.
     */
    private boolean isUploading = true;

    // 请求重试次数
    private int retryCount = 0;
    /**
     * These four download fields change only when runTask gets more than three params.
     */
    private String filePath = null;
    private boolean useFile = false;
    private boolean resumable = false;
    private boolean needCharset = false;

    /**
     * Moved from WAITING to STARTED, LOADING, FAILURE or SUCCESS only by onProgressUpdate, and
     * checked against CANCELLED before any work or callback.
     */
    private TaskState state = TaskState.WAITING;
    private RequestCallBack callback;

    /**
     * Starts at the cache default, can be changed through setCacheTime and is applied only when a
     * string response is stored.
     */
    private long cacheTime = HttpCache.getDefaultExpiryTime();
    private String charset;
    /**
     * Marks the request start, then moves forward each time a throttled loading event is
     * published.
     */
    private long startTime;

    /**
     * One static instance is installed on every client passed to the constructor.
     */
    private final static HttpRedirectHandler REDIRECT_HANDLER = new HttpRedirectHandler();

    public HttpTask(AbstractHttpClient client, HttpContext context, String charset,
                    RequestCallBack callback) {
        this.httpClient = client;
        this.httpContext = context;
        this.callback = callback;
        this.charset = charset;
        // Installing the handler changes the shared client, not a copy held by this task.
        this.httpClient.setRedirectHandler(REDIRECT_HANDLER);
    }

    // params[0] 为请求；多于3个参数时为文件下载：[1] 保存路径，[2] 是否续传，[3] needCharset
    protected Void runTask(Object... params) {
        // A cancelled task or an empty params array returns null without publishing anything.
        if (state != TaskState.CANCELLED && params != null && params.length != 0) {
            if (params.length > 3) {
                this.filePath = String.valueOf(params[1]);
                this.useFile = this.filePath != null;
                // params[2] and params[3] must be Boolean, because they are cast and unboxed here.
                this.resumable = (Boolean) params[2];
                this.needCharset = (Boolean) params[3];
            }

            try {
                if (state != TaskState.CANCELLED) {
                    request = (HttpRequestBase) params[0];
                    url = request.getURI().toString();

                    if (callback != null)
                        callback.setRequestUrl(url);

                    // Code 1 makes onProgressUpdate set STARTED and call onStart before the
                    // request runs.
                    publishProgress(1);
                    startTime = SystemClock.uptimeMillis();
                    ResponseInfo responseInfo = executeRequest(request);
                    // A null result (cancelled, or a redirect with no follow-up request) publishes
                    // neither success nor failure.
                    if (responseInfo != null) {
                        publishProgress(4, responseInfo);
                    }
                }
            } catch (HttpException e) {
                // Code 3 carries the exception and its message, matching the three values
                // onProgressUpdate expects.
                publishProgress(3, e, e.getMessage());
            }
        }

        return null;
    }

    private ResponseInfo executeRequest(HttpRequestBase request) throws HttpException {
        ResponseInfo responseInfo = null;
        IOException exception = null;
        HttpRequestRetryHandler retryHandler = httpClient.getHttpRequestRetryHandler();

        boolean retry = true;
        while (retry) {

            // Runs on every attempt, so a retry asks for only the bytes not yet on disk; a partial
            // file of 1024 bytes gives "bytes=1024-".
            if (resumable && useFile) {
                long fileLen = 0;
                File file = new File(filePath);
                if (file.isFile() && file.exists()) {
                    fileLen = file.length();
                }
                if (fileLen > 0)
                    request.setHeader("RANGE", "bytes=" + fileLen + "-");
            }

            try {
                method = request.getMethod();
                // A cache hit returns the stored string as a cached ResponseInfo and skips the
                // network entirely.
                if (HttpUtils.sHttpCache.isEnabled(method)) {
                    String origin = HttpUtils.sHttpCache.get(url);
                    if (origin != null)
                        return new ResponseInfo(null, origin, true);
                }

                // If the task is cancelled, no request is sent and null is returned.
                if (!isCancelled()) {
                    HttpResponse response = httpClient.execute(request, httpContext);
                    responseInfo = handleResponse(response);
                }

                return responseInfo;

            } catch (UnknownHostException e) {
                exception = e;
                retry = retryHandler.retryRequest(exception, ++retryCount, httpContext);
            } catch (IOException e) {
                exception = e;
                retry = retryHandler.retryRequest(exception, ++retryCount, httpContext);
            } catch (NullPointerException e) {
                exception = new IOException(e.getMessage());
                exception.initCause(e);
                retry = retryHandler.retryRequest(exception, ++retryCount, httpContext);
            } catch (HttpException e) {
                // HttpException from handleResponse, such as a bad status, is rethrown at once
                // without a retry.
                throw e;
            } catch (Throwable e) {
                exception = new IOException(e.getMessage());
                exception.initCause(e);
                retry = retryHandler.retryRequest(exception, ++retryCount, httpContext);
            }
        }

        // Reached only when the retry handler refuses, and wraps the last failure.
        throw new HttpException(exception);
    }

    private ResponseInfo handleResponse(HttpResponse response) throws HttpException, IOException {
        ResponseInfo responseInfo = null;
        if (response == null)
            throw new HttpException("response is null");

        if (!isCancelled()) {
            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            // Any status below 300 counts as success, and the body stays null when the response
            // has no entity.
            if (statusCode < 300) {

                Object responseBody = null;
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    isUploading = false;

                    if (useFile) {
                        // Resuming stays on only if the server's response supports ranges.
                        resumable = resumable && HttpResponseUtils.isSupportRange(response);
                        String responseFileCharset = needCharset ? HttpResponseUtils.getCharset(response) : null;
                        responseBody = fileParser.handleEntity(entity, this, filePath, resumable,
                                responseFileCharset);

                    } else {
                        responseBody = stringParser.handleEntity(entity, this, charset);
                        // Only string responses are cached, keyed by the request URL, for
                        // cacheTime.
                        if (HttpUtils.sHttpCache.isEnabled(this.method)) {
                            HttpUtils.sHttpCache.put(this.url, (String) responseBody, cacheTime);
                        }

                    }
                }

                responseInfo = new ResponseInfo(response, responseBody, false);

            } else if (statusCode == 301 || statusCode == 302) {
                if (redirectResolver == null) {
                    redirectResolver = new DefaultRedirectResolver();
                }
                // The follow-up request goes through executeRequest again and shares the same
                // retryCount.
                HttpRequestBase request = redirectResolver.getRedirectRequest(response);
                if (request != null) {
                    responseInfo = executeRequest(request);
                }
            } else if (statusCode == 416) { // maybe has downloaded the file.
                // 416 is reported as a failure, even though the file may already be complete.
                throw new HttpException(statusCode, "maybe the file has downloaded completely");
            } else {
                throw new HttpException(statusCode, status.getReasonPhrase());
            }
        }

        return responseInfo;
    }

    public void setRedirectResolver(RedirectResolver redirectResolver) {
        // A null resolver is ignored, so the default is still created lazily when needed.
        if (redirectResolver != null) {
            this.redirectResolver = redirectResolver;
        }
    }

    // 进度码：1 开始，2 加载中，3 失败，4 成功
    @Override
    protected void onProgressUpdate(Object... values) {
        if (state == TaskState.CANCELLED || values == null
                || values.length == 0 || callback == null) {
            return;
        }

        // values[0] must be an Integer code, and each case also needs its exact number of values,
        // or the event is dropped without changing state.
        switch ((Integer) values[0]) {
            case 1:
                state = TaskState.STARTED;
                callback.onStart();
                break;
            case 2:
                if (values.length == 3) {
                    state = TaskState.LOADING;
                    // Total and current are passed through String and parsed back as Long.
                    callback.onLoading(Long.valueOf(String.valueOf(values[1])),
                            Long.valueOf(String.valueOf(values[2])),
                            isUploading);
                }

                break;
            case 3:
                if (values.length == 3) {
                    state = TaskState.FAILURE;
                    callback.onFailure((HttpException) values[1], (String) values[2]);
                }
                break;
            case 4:
                if (values.length == 2) {
                    state = TaskState.SUCCESS;
                    callback.onSuccess((ResponseInfo) values[1]);
                }
                break;
        }
    }

    @Override
    public boolean updateProgress(long total, long current, boolean forceNotify) {
        if (callback != null && state != TaskState.CANCELLED) {
            // forceNotify skips the throttle. Otherwise an event is published only when at least
            // callback.getRate() ms have passed; with a rate of 1000 and a last publish at 5000,
            // 5600 is skipped, while 6000 publishes and resets startTime to 6000.
            if (forceNotify) {
                publishProgress(2, total, current);

            } else {
                long now = SystemClock.uptimeMillis();
                long interval = now - startTime;
                if (interval >= callback.getRate()) {
                    startTime = now;
                    publishProgress(2, total, current);
                }
            }
        }

        if (state == TaskState.CANCELLED) {
            // Returning false tells the calling entity handler to stop reading because the task
            // was cancelled.
            return false;
        }

        return true;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runTask(params);
    }

    public void setCacheTime(long cacheTime) {
        // Affects only cache entries stored after this call.
        this.cacheTime = cacheTime;
    }
}
