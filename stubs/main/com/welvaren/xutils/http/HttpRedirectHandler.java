// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// tells the client not to follow redirects itself, so HttpTask sees 301/302 and follows them.
package com.welvaren.xutils.http;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

@SuppressWarnings("deprecation")
public class HttpRedirectHandler implements RedirectHandler {

    @Override
    public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
        return false;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context) {
        return null;
    }
}
