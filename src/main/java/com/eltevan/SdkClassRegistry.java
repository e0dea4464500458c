/*
 * Gathers class literals for 69 types from many packages into one array, so that each listed type
 * is referenced from compiled code. Nothing here calls into those classes, and the array is only
 * built when a SdkClassRegistry is constructed. Several entries share a simple name, so the
 * imported one is written bare and the others by their full package name.
 */
package com.eltevan;

import com.analyticssdk.AnalyticsSdk;
import com.sdk38.RegisteredSdk38;
import com.countdownad.CountdownAdActivity;
import com.nativead.NativeAdBridge;
import com.transparent.TransparentProxyActivity;
import com.sdk56.RegisteredSdk56;
import com.moduleprovider.ModuleProviderRegistry;
import com.nativecore.NativeCore;
import com.adprovider.AdProviderRegistry;
import com.fallback.FallbackProviderRegistry;
import com.sdk69.RegisteredSdk69;
import com.app.register.RegisterActivity;
import com.nativecaller.NativeCaller;
import com.fileevent.FileEventReceiver;
import com.component.ComponentRegistry;
import com.exitprompt.ExitPromptActivity;
import com.torletor.agent.SocialAgentManager;
import com.fileprovider.AppFileProvider;
import com.eventreport.EventReporter;
import com.quatavia.AgeTipsActivity;
import com.sdk15.RegisteredSdk15;
import com.sdk21.RegisteredSdk21;
import com.sdk54.RegisteredSdk54;
import com.webview.WebViewActivity;
import com.sdk53.RegisteredSdk53;
import com.sdk36.RegisteredSdk36;
import com.sdk44.RegisteredSdk44;
import com.sdk68.RegisteredSdk68;
import com.sdk67.RegisteredSdk67;
import com.sdk45.RegisteredSdk45;
import com.talmetec.UmengAnalyticsAdapter;
import com.widget.CountdownCircleView;
import com.webpage.WebActivity;
import com.quatetia.panel.DeviceInfoActivity;
import com.plugin.base.BasePlugin;
import com.service.registry.ServiceRegistry;
import com.osueti.DeeplinkActivity;
import com.login.LoginActivity;
import com.auth.ui.AuthConfirmActivity;
import com.text.outline.OutlineTextView;
import com.share.platform.SharePlatform;
import com.util.env.AppEnv;
import com.sdk40.RegisteredSdk40;
import com.admedia.AdMediaView;
import com.r.payment.DialogPayChannel;
import com.sdk35.RegisteredSdk35;
import com.sdk50.RegisteredSdk50;
import com.sdk13.RegisteredSdk13;
import com.eventsdk.EventSdk;
import com.norlatix.PayManager;
import com.realname.RealNameChecker;
import com.fenletec.RippleButtonView;
import com.sdk.appdelegate.SdkApplicationDelegate;
import com.talmetec.wrapper.AnalyticsTracker;
import com.vellatro.analytics.AnalyticsManager;
import com.dialog.ExitDialogActivity;
import com.ixsavo.RemoteConfig;
import com.sdk52.RegisteredSdk52;
import com.game.bridge.GameActivity;
import com.belviren.NativeBridge;
import com.game.stats.UmengStatsAgent;
import com.ydlrvu.JsBridge;
import com.ads.splash.AdSplashAdapter;
import com.pay.agent.PayChannel;

/**
 * Has only the default constructor and no methods; its whole state is the array below.
 */
public class SdkClassRegistry {

	/**
	 * Public, non-final instance field: each new SdkClassRegistry allocates its own 69-entry
	 * array, and any caller may replace the reference or overwrite slots. Under the Java rules for
	 * class literals, evaluating one loads the named class but does not run its static
	 * initializer, so building the array executes no code in these types. If one of them cannot be
	 * loaded at run time, constructing this object fails with NoClassDefFoundError.
	 * ServiceRegistry appears three times (the imported one, com.ads.services and com.service),
	 * and WebViewActivity, RegisterActivity and NativeBridge appear twice each.
	 */
	public Class[] clzz = new Class[]{
			DeviceInfoActivity.class, AdSplashAdapter.class, AnalyticsManager.class, UmengStatsAgent.class, SharePlatform.class,
			SocialAgentManager.class, DialogPayChannel.class, PayChannel.class, BasePlugin.class, CountdownCircleView.class, AdMediaView.class,
			RippleButtonView.class, RegisteredSdk13.class, OutlineTextView.class, RegisteredSdk15.class, DeeplinkActivity.class,
			AgeTipsActivity.class, TransparentProxyActivity.class, WebViewActivity.class, WebActivity.class,
			RegisteredSdk21.class, com.web.view.WebViewActivity.class, com.signup.RegisterActivity.class, RegisterActivity.class,
			LoginActivity.class, CountdownAdActivity.class, GameActivity.class, ExitDialogActivity.class, ExitPromptActivity.class,
			AuthConfirmActivity.class, AppFileProvider.class, FileEventReceiver.class, PayManager.class, SdkApplicationDelegate.class,
			RegisteredSdk35.class, RegisteredSdk36.class, com.ads.services.ServiceRegistry.class, RegisteredSdk38.class, ServiceRegistry.class,
			RegisteredSdk40.class, UmengAnalyticsAdapter.class, AnalyticsTracker.class, ModuleProviderRegistry.class, RegisteredSdk44.class,
			RegisteredSdk45.class, ComponentRegistry.class, FallbackProviderRegistry.class, com.service.ServiceRegistry.class, AdProviderRegistry.class,
			RegisteredSdk50.class, RealNameChecker.class, RegisteredSdk52.class, RegisteredSdk53.class, RegisteredSdk54.class,
			com.jni.bridge.NativeBridge.class, RegisteredSdk56.class, JsBridge.class, NativeAdBridge.class, EventSdk.class,
			EventReporter.class, AppEnv.class, NativeCaller.class, NativeBridge.class, AnalyticsSdk.class,
			NativeCore.class, RemoteConfig.class, RegisteredSdk67.class, RegisteredSdk69.class, RegisteredSdk68.class

	};
}
