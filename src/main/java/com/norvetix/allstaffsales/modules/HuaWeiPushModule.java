/*
 * Exposes HMSAgent push token requests to JavaScript. Both methods start the request and return at
 * once. Each handler only logs the result code under the module tag, so JavaScript gets no reply
 * or token from these calls.
 */
package com.norvetix.allstaffsales.modules;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HuaWeiPushModule extends ReactContextBaseJavaModule {

  private static final String TAG = "HuaWeiPushModule";

  public HuaWeiPushModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * 获取token
   */
  @ReactMethod
  public void getToken() {
    HMSAgent.Push.getToken(new GetTokenHandler() {
      @Override
      public void onResult(int rtnCode) {
        showLog("getToken:end code= " + rtnCode);
      }
    });
  }

  /**
   * 删除token
   */
  @ReactMethod
  public void deleteToken(final String appId) {
    // appId is passed on unchanged, and the outcome can be seen only in the log.
    HMSAgent.Push.deleteToken(appId, new DeleteTokenHandler() {
      @Override
      public void onResult(int rtnCode) {
        showLog("deleteToken:end code=" + rtnCode);
      }
    });
  }

  private void showLog(final String log) {
      Log.i(TAG, log);
  }

  @Override
  public String getName() {
    return TAG;
  }
}
