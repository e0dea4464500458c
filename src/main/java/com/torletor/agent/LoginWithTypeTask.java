/*
 * A Runnable that SocialAgentManager.login(int, int) posts to the main thread. When it runs, it
 * looks up the platform for agentType and passes loginType to its login, together with a
 * LoginWithTypeCallback; it does nothing if no platform matches.
 */
package com.torletor.agent;

import com.share.platform.SharePlatform;

public class LoginWithTypeTask implements Runnable {
    public final int agentType;
    public final int loginType;

    public LoginWithTypeTask(SocialAgentManager agentManager, int agentType, int loginType) {
        this.agentType = agentType;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        SharePlatform singleton = SocialAgentManager.getInstance().getAgent(agentType);
        if (singleton != null) {
            singleton.login(loginType, new LoginWithTypeCallback(this));
        }
    }
}
