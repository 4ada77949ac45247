/*
 * Mutable holder for one request's method and url; request sets both and returns this for
 * chaining.
 */
package net;

/**
 * The method and url of one HTTP request.
 */
public class HttpRequest {
    public String method;
    public String url;

    public HttpRequest request(String method, String url) {
        this.method = method;
        this.url = url;
        return this;
    }
}
