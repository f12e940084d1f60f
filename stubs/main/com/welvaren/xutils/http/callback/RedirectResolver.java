// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// makes the request that follows a 301/302 response, or null to stop.
package com.welvaren.xutils.http.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

public interface RedirectResolver {

    HttpRequestBase getRedirectRequest(HttpResponse response);
}
