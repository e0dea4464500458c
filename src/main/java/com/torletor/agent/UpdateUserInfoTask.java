/*
 * A Runnable that SocialAgentManager.updateUserInfo(int, int) posts to the main thread. When it
 * runs, it looks up the platform for agentType and asks it to update user info, choosing the
 * callback by the filter value; it does nothing if no platform matches.
 */
package com.torletor.agent;

import com.share.platform.SharePlatform;

public class UpdateUserInfoTask implements Runnable {
    public final int agentType;
    public final int updateUserInfoWithFilter;

    public UpdateUserInfoTask(SocialAgentManager manager, int agentType, int updateUserInfoWithFilter) {
        this.agentType = agentType;
        this.updateUserInfoWithFilter = updateUserInfoWithFilter;
    }

    @Override
    public void run() {
        SharePlatform singleton = SocialAgentManager.getInstance().getAgent(agentType);
        if (singleton != null) {
            // A filter of 0 calls the one-argument form with UpdateUserInfoCallback. Any other
            // value, such as 2, is passed on with UpdateUserInfoFallbackCallback.
            if (updateUserInfoWithFilter == 0) {
                singleton.updateUserInfo(new UpdateUserInfoCallback(this));
            } else {
                singleton.updateUserInfo(new UpdateUserInfoFallbackCallback(this), updateUserInfoWithFilter);
            }
        }
    }
}
