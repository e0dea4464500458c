/*
 * A Runnable that SocialAgentManager.login(int) posts to the main thread. When it runs, it looks
 * up the platform for agentType and starts its login with a LoginCallback; it does nothing if no
 * platform matches.
 */
package com.torletor.agent;

import com.share.platform.SharePlatform;

public class LoginTask implements Runnable {
    public final int agentType;

    public LoginTask(SocialAgentManager socialAgentManager, int agentType) {
        this.agentType = agentType;
    }

    @Override
    public void run() {
        SharePlatform singleton = SocialAgentManager.getInstance().getAgent(agentType);
        if (singleton != null) {
            singleton.login(new LoginCallback(this));
        }
    }
}
