/*
 * Sets up the app's React Native host: developer support is off, the JS entry module is "index",
 * and four packages supply the native modules. At start it loads the native libraries and then
 * starts Huawei and Xiaomi push. The static sHomePageLoad flag is shared with MainActivity and
 * NotificationModule, and it decides how an opened notification reaches JS.
 */
package com.norvetix.allstaffsales;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.huawei.android.hms.agent.HMSAgent;
import com.norvetix.allstaffsales.modules.ModulesPackage;
import com.norvetix.huaweipush.HWPushPackage;
import com.theweflex.react.WeChatPackage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {

  /**
   * Set by NotificationModule.notifyHomePageLoad() once the JS home page listens for
   * "openNotification"; until then MainActivity hands an opened notification over as launch options.
   */
  public static boolean sHomePageLoad;

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new WeChatPackage(),
          new HWPushPackage(),
          new ModulesPackage()
      );
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // SoLoader has to be initialised before any React Native native code loads, so this call comes
    // first.
    SoLoader.init(this, false);
    HMSAgent.init(this);
    // Xiaomi push registers with the app id and key kept in string resources.
    MiPushClient.registerPush(this, getString(R.string.mipush_app_id), getString(R.string.mipush_app_key));
  }
}
