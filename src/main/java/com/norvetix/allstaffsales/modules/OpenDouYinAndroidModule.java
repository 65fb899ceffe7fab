/*
 * Launches another installed app from JavaScript by package name and reports through a callback
 * whether it started. openDouYin is openAnyApp with a fixed package name.
 */
package com.norvetix.allstaffsales.modules;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class OpenDouYinAndroidModule extends ReactContextBaseJavaModule {

  private static final String TAG = "OpenDouYinAndroidModule";

  public OpenDouYinAndroidModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * The callback is passed through unchanged, so it receives the same true or false as openAnyApp.
   */
  @ReactMethod
  public void openDouYin(Callback callback) {
    String packageName = "com.ss.android.ugc.aweme";
    openAnyApp(packageName, callback);
  }

  @ReactMethod
  public void openAnyApp(String packageName, Callback callback) {
    // Invokes the callback with true after starting the app and with false when the package is not
    // installed or has no launcher activity; a null callback is skipped.
    PackageManager packageManager = this.getReactApplicationContext().getPackageManager();
    Intent intent = packageManager.getLaunchIntentForPackage(packageName);
    if (checkPackInfo(packageName) && intent != null) {
      this.getReactApplicationContext().startActivity(intent);
      if (null != callback) {
        callback.invoke(true);
      }
    } else {
      if (null != callback) {
        callback.invoke(false);
      }
    }
  }

  /**
   * Queries the package with flags 0. A NameNotFoundException is printed and yields false, and any
   * package found yields true.
   */
  private boolean checkPackInfo(String packageName) {
    PackageInfo packageInfo = null;
    try {
        packageInfo = this.getReactApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
    } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
    }
    return packageInfo != null;
  }

  @Override
  public String getName() {
    return TAG;
  }
}
