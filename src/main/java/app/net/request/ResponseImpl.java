/*
 * Holds a typed response body together with its headers, a cache flag, a success flag and
 * connection info, filled in from a RequestInfo. populate sets the headers and the cache flag and
 * then calls populateBody, which copies the success flag and connection info from the request.
 * Both methods return this so calls can be chained.
 */
package app.net.request;

import app.net.config.ConnectionInfo;
import app.net.config.Response;

import java.util.Map;

public class ResponseImpl<T> implements Response {

    public T body;
    public Map<String, String> headers;
    public boolean fromCache;
    public ConnectionInfo connectionInfo;
    public boolean success;

    @Override
    public T getBody() {
        return body;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public boolean isFromCache() {
        return fromCache;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        return connectionInfo;
    }

    public ResponseImpl<T>  populate(RequestInfo request, T body, Map<String, String> headers, boolean fromCache) {

        this.headers = headers;
        this.fromCache = fromCache;
        populateBody(request, body);

        return this;
    }

    /**
     * request must be non-null, because it is dereferenced here to get success and connection
     * info.
     */
    public ResponseImpl<T>  populateBody(RequestInfo request, T body) {
        this.body = body;
        request.getCode();
        request.getMessage();
        request.getRequestTime();
        request.getResponseTime();
        success = request.isSuccess();
        connectionInfo = request.getConnectionInfo();
        request.getExtra();

        return this;
    }
}
