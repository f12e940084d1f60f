// Stand-in for the xutils HTTP library (com.welvaren.xutils), which no registry serves:
// the error a request ends with, carrying the HTTP status when there was one (0 otherwise).
package com.welvaren.xutils.exception;

public class HttpException extends Exception {

    private int statusCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
