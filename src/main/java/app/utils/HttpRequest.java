package app.utils;

import java.net.URL;

/**
 * The http-request library's HttpRequest under the name the app imports; HttpRequest.get(url)
 * returns the library's request.
 */
public class HttpRequest extends com.github.kevinsawicki.http.HttpRequest {
    public HttpRequest(URL url, String method) {
        super(url, method);
    }
}
