/*
 * Handles the result of a filtered update for UpdateUserInfoTask. Its behaviour matches
 * UpdateUserInfoCallback: it gives the ResponseData a fresh HashMap, then posts an Event built
 * from 1, true and the body, so it needs a non-null result.
 */
package com.torletor.agent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.launch.screen.Event;
import app.ui.callback.ResponseData;
import app.ui.callback.ResultCallback;

public class UpdateUserInfoFallbackCallback implements ResultCallback {
    public final UpdateUserInfoTask task;

    public UpdateUserInfoFallbackCallback(UpdateUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void onResult(ResponseData responseData) {
        HashMap<String, String> paramsMap = new HashMap<>();
        responseData.setExtras(paramsMap);
        EventBus.getDefault().post(new Event(1, true, responseData.getBody()));
    }
}
