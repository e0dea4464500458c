/*
 * Plugin hooks that only write one debug log line each under the sdkName tag, in attachBaseContext
 * and in onCreate, and report pay type 0.
 */
package com.sdk.appdelegate;

import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.plugin.base.BasePlugin;

import app.messaging.device.AppLog;

public class SdkApplicationDelegate extends BasePlugin {
   public String sdkName =Base64DecryptUtils.decrypt(new byte[]{},208);//base64;
   @Override
   public void attachBaseContext(Application app, Context base) {
      AppLog.debug(sdkName, HexDecryptUtils.decrypt(new byte[]{},180));//hex

   }

   @Override
   public void onCreate(Application app) {
      AppLog.debug(sdkName,Base64DecryptUtils.decrypt(new byte[]{},215));
   }

   @Override
   public int getPayType() {
      // Returns the constant 0 whatever the state.
      return 0;
   }
}
