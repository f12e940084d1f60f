// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// follows a redirect's Location header with a GET, after releasing the redirect's connection.
package com.welvaren.xutils.http.callback;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.util.EntityUtils;

public class DefaultRedirectResolver implements RedirectResolver {

    @Override
    public HttpRequestBase getRedirectRequest(HttpResponse response) {
        try {
            EntityUtils.consume(response.getEntity());
        } catch (IOException ignored) {
        }
        Header location = response.getFirstHeader("Location");
        if (location == null) {
            return null;
        }
        return new HttpGet(location.getValue());
    }
}
