package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.share.platform.SharePlatform;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import sdk.core.common.app.activity.ActivityHolder;
import app.ui.messaging.config.core.AccountInfo;
import app.messaging.device.AppLog;
import app.messaging.device.AssetStore;
import app.messaging.device.MainThreadHelper;
import app.ui.callback.ResponseData;
import app.ui.callback.ResultCallback;
import app.ui.callback.StringCallback;

public class SocialAgentManager {
    private volatile String wxAppid;

    private static final List<String> agentClassNames = new ArrayList<String>() {
    };
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;

    private static SocialAgentManager instance = null;

    private List<SharePlatform> agents = new ArrayList<SharePlatform>();
    private int defaultAgentType = 0;
    private boolean initialized = false;

    private void dispatchWxAppid() {
        synchronized (SocialAgentManager.class) {
            if (wxConfigCallbacks == null || wxConfigCallbacks.size() == 0) {
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{}, 227));
                return;
            }
            for (StringCallback cb : wxConfigCallbacks) {
                cb.accept(wxAppid);
                wxConfigCallbacks.remove(cb);
            }
        }
    }

    private void loadAgentConfig(Context context) {
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 198));
        if (context == null) {
            return;
        }
        agentClassNames.clear();
        String item;
        try {
            item = AccountInfo.instance().getValue(Base64DecryptUtils.decrypt(new byte[]{}, 201));
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 87);
            AppLog.info(tag, HexDecryptUtils.decrypt(new byte[]{}, 107) + item);
            DocumentBuilderFactory dbf;
            DocumentBuilder db;
            Document dom;
            Element docElement;
            List<String> asset = AssetStore.listAssetsIn(context, item);
            tag = Base64DecryptUtils.decrypt(new byte[]{}, 120);
            AppLog.info(tag, HexDecryptUtils.decrypt(new byte[]{}, 75) + asset);
            if (asset == null || asset.size() == 0) {
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 152);
                AppLog.info(tag, Base64DecryptUtils.decrypt(new byte[]{}, 144));
                return;
            }
            for (String assetItem : asset) {
                dbf = DocumentBuilderFactory.newInstance();
                db = dbf.newDocumentBuilder();
                dom = db.parse(new ByteArrayInputStream(assetItem.getBytes()));
                docElement = dom.getDocumentElement();
                if (docElement == null) {
                    continue;
                }
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 69);
                AppLog.info(tag, HexDecryptUtils.decrypt(new byte[]{}, 93));
                Element className = (Element) docElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 126)).item(0);
                if (className == null) {
                    continue;
                }
                agentClassNames.add(className.getTextContent());
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 143);
                AppLog.info(tag, HexDecryptUtils.decrypt(new byte[]{}, 73) + className.getTextContent());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 87));
            throw t;
        }
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 12));
    }

    private void registerAgent(final String className) {
        String tag = Base64DecryptUtils.decrypt(new byte[]{}, 129) + className;
        AppLog.info(HexDecryptUtils.decrypt(new byte[]{}, 65), tag);
        final Class<? extends SharePlatform> classType = SharePlatform.class;
        if (className == null) {
            return;
        }
        ClassLoader classLoader = getClass().getClassLoader();
        try {
            // load class
            Class<?> clazzInstance = classLoader.loadClass(className);

            // check share platform interface
            if (classType.isAssignableFrom(clazzInstance)) {
                // new instance
                final SharePlatform platform = (SharePlatform) clazzInstance.newInstance();
                AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 9));

                // register delegate
                Runnable callback = new Runnable() {
                    @Override
                    public void run() {
                        String tag = HexDecryptUtils.decrypt(new byte[]{}, 58) + className;
                        AppLog.info(Base64DecryptUtils.decrypt(new byte[]{}, 1), tag);
                        getAgents(SocialAgentManager.this).add(platform);
                    }
                };
                platform.init(ActivityHolder.getInstance().getActivity(), callback);
            }
        } catch (Exception e) {
        }
    }

    public static SocialAgentManager getInstance() {
        if (instance == null) {
            instance = new SocialAgentManager();
        }
        return instance;
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SharePlatform agent : agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        for (SharePlatform agent : agents) {
            agent.onConfigurationChanged(activity, newConfig);
        }
    }

    public void activityOnCreate(Activity activity) {
        init();
        for (SharePlatform agent : agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SharePlatform agent : agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SharePlatform agent : agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SharePlatform agent : agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SharePlatform agent : agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SharePlatform agent : agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        for (SharePlatform agent : agents) {
            agent.onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SharePlatform agent : agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SharePlatform agent : agents) {
            agent.onStart(activity);
        }
    }

    public void askPeopleForSomething(int requestCode,
                                      String[] permissionArr,
                                      String title,
                                      String rational,
                                      int agentType) {
        SharePlatform singleton = getInstance().getAgent(agentType);
        if (singleton != null) {
            singleton.askPeopleForSomething(requestCode, permissionArr, title, rational, new ResultCallback() {
                @Override
                public void onResult(ResponseData responseData) {
                    HashMap<String, String> paramsMap = new HashMap<>();
                    responseData.setExtras(paramsMap);
                    throw null;
                }
            });
        }
    }

    public SharePlatform getAgent(int type) {
        for (SharePlatform agent : agents) {
            if (agent.getType() == type) {
                return agent;
            }
        }
        return null;
    }

    public SharePlatform getDefaultAgent() {
        return getAgent(defaultAgentType);
    }

    public HashMap<String, String> getLoginResult(int agentType) {
        SharePlatform singleton = getInstance().getAgent(agentType);
        if (singleton != null) {
            ResponseData responseData = singleton.getLoginResult();
            if (responseData != null) {
                HashMap<String, String> extrasMap = new HashMap<>();
                responseData.setExtras(extrasMap);
                throw null;
            }
        }
        return null;
    }

    public HashMap<String, String> getUserInfo(int agentType) {
        SharePlatform singleton = getInstance().getAgent(agentType);
        if (singleton != null) {
            ResponseData responseData = singleton.getUserInfo();
            if (responseData != null) {
                HashMap<String, String> extrasMap = new HashMap<>();
                responseData.setExtras(extrasMap);
                throw null;
            }
        }
        return null;
    }

    public void init() {
        synchronized (this) {
            if (initialized == false) {
                initialized = true;
            } else {
                return;
            }

            // try to load config file
            loadAgentConfig(ActivityHolder.getInstance().getActivity());

            for (final String className : agentClassNames) {
                registerAgent(className);
            }

            // try to fetch default social agent from an asset file
            defaultAgentType = 1;
            try {
                InputStream is = ActivityHolder.getInstance().getActivity().getAssets().open(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document dom = db.parse(is);
                Element docElement = dom.getDocumentElement();
                if (docElement == null) {
                    return;
                }
                Element e = (Element) docElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 148)).item(0);
                if (e == null) {
                    return;
                }
                String type = e.getTextContent();
                if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 35))) {
                    defaultAgentType = 1;
                } else if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 131))) {
                    defaultAgentType = 2;
                } else if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 124))) {
                    defaultAgentType = 3;
                } else if (type.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                    defaultAgentType = 4;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * invite
     * @param params query params
     */
    public void invite(final HashMap<String, String> params) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 192)) != null) {
                    int agentType = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 2)));
                    SharePlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                    if (agent != null) {
                        agent.invite(params, new ResultCallback() {
                            @Override
                            public void onResult(ResponseData responseData) {

                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * invite enable
     * @param params query params
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 176)) != null) {
            int agentType = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 234)));
            SharePlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return false;
    }

    public boolean isInited(int agentType) {
        SharePlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SharePlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int type) {
        SharePlatform singleton = getInstance().getAgent(type);
        if (singleton != null) {
            return singleton.isSupport();
        }
        return false;
    }

    public void launchMiniProgram(int agentType, String path, String userName) {
        SharePlatform singleton = getInstance().getAgent(agentType);
        if (singleton != null) {
            singleton.launchMiniProgram(path, userName);
        }
    }

    public void launchPage(int agentType, String appPath, String fallbackPath) {
        Context context;
        String uriStr;
        if (agentType == 3) {
            // open through the installed app first
            try {
                ActivityHolder.getInstance().getActivity().getPackageManager().getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 68), 0);
                context = ActivityHolder.getInstance().getActivity();
                String actionType = Base64DecryptUtils.decrypt(new byte[]{}, 22);
                uriStr = Base64DecryptUtils.decrypt(new byte[]{}, 97) + appPath;
                Uri uri = Uri.parse(uriStr);
                Intent intent = new Intent(actionType, uri);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                // fall through to the fallback uri
            }
            context = ActivityHolder.getInstance().getActivity();
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 175) + fallbackPath);
            String actionType = HexDecryptUtils.decrypt(new byte[]{}, 231);
            Intent intent = new Intent(actionType, uri);
            context.startActivity(intent);
        }
    }

    /**
     * login
     */
    public void login(int agentType) {
        MainThreadHelper.post(new LoginTask(this, agentType));
    }

    /**
     * login with type
     */
    public void login(int agentType, int loginType) {
        MainThreadHelper.post(new LoginWithTypeTask(this, agentType, loginType));
    }

    /**
     * login
     */
    public void login(final int agentType, final ResultCallback callback) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                SharePlatform singleton = getInstance().getAgent(agentType);
                if (singleton != null) {
                    singleton.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * log out
     */
    public void logout(final int agentType) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                SharePlatform singleton = getInstance().getAgent(agentType);
                if (singleton != null) {
                    singleton.logout();
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                SharePlatform singleton = getInstance().getAgent(agentType);
                if (singleton != null) {
                    singleton.openApplication();
                }
            }
        });
    }

    public void openWxCustomer(final String mid, final String aid, final ResultCallback callback) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                SharePlatform singleton = getInstance().getAgent(1);
                if (singleton != null) {
                    singleton.openWxCustomer(mid, aid, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    public void registerWxConfigCallback(StringCallback cb) {
        if (wxConfigCallbacks == null) {
            wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (cb == null) {
            return;
        }
        if (! TextUtils.isEmpty(wxAppid)) {
            cb.accept(wxAppid);
            return;
        }
        wxConfigCallbacks.add(cb);
    }

    public void setUserInfo(int agentType, HashMap<String, String> params) {
        SharePlatform singleton = getInstance().getAgent(agentType);
        if (singleton != null) {
            singleton.setUserInfo(params);
        }
    }

    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        dispatchWxAppid();
    }

    public void share(final HashMap<String, String> params) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(Base64DecryptUtils.decrypt(new byte[]{}, 79)) != null) {
                    int agentType = Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 57)));
                    SharePlatform agent = SocialAgentManager.getInstance().getAgent(agentType);
                    if (agent != null) {
                        agent.share(params, new ResultCallback() {
                            @Override
                            public void onResult(ResponseData responseData) {
                                if (responseData != null) {
                                    String call = responseData.getBody();
                                    throw null;
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * update user info
     */
    public void updateUserInfo(int agentType, int updateUserInfoWithFilter) {
        MainThreadHelper.post(new UpdateUserInfoTask(this, agentType, updateUserInfoWithFilter));
    }

    /**
     * update user info
     */
    public void updateUserInfo(final int agentType, final ResultCallback callback) {
        MainThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                SharePlatform singleton = getInstance().getAgent(agentType);
                if (singleton != null) {
                    singleton.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });
    }

    public static List getAgents(SocialAgentManager manager) {
        return manager.agents;
    }
}
