/*
 * A named callback that receives a finished request's RequestInfo through deliver.
 */
package app.net.listener;

import app.net.request.RequestInfo;

public interface ResultListener {
    String getName();

    void deliver(RequestInfo response);
}
