/*
 * Supplies React Native with five of the app's own native modules, all built on the same
 * application context. They cover notifications, Xiaomi and Huawei push, cookie deletion and
 * opening other apps.
 */
package com.norvetix.allstaffsales.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the app's own modules under their getName(). It provides no view managers.
 */
public class ModulesPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.<NativeModule>asList(
        new NotificationModule(reactContext),
        new MiPushModule(reactContext),
        new HuaWeiPushModule(reactContext),
        new DeleteCookieModule(reactContext),
        new OpenDouYinAndroidModule(reactContext)
    );
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Returns an empty list, so the package adds no native UI components.
    return Collections.emptyList();
  }
}
