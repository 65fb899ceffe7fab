// Stand-in for Huawei's HMS agent, which no registry here serves: it issues the app a push token and
// hands it to the app's PushReceiver by broadcast, as HMS does.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Intent;

import com.huawei.android.hms.agent.push.handler.DeleteTokenHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

/**
 * Unlike the real HMS agent, this one never contacts Huawei's push service; the rest of the file
 * is left without comments.
 */
public final class HMSAgent {
  public static final int SUCCESS = 0;
  public static final int NOT_INIT = -1000;
  public static final int INVALID_TOKEN = -1001;

  private static Application app;
  private static String token;

  public static boolean init(Application application) {
    app = application;
    return true;
  }

  public static final class Push {

    public static void getToken(GetTokenHandler handler) {
      if (app == null) {
        handler.onResult(NOT_INIT);
        return;
      }
      if (token == null) {
        // The token is made on the device and kept until deleteToken clears it, whereas real HMS
        // gets the token from Huawei's push server.
        token = UUID.randomUUID().toString().replace("-", "");
      }
      app.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(app.getPackageName())
          .putExtra(PushReceiver.EXTRA_TOKEN, token));
      handler.onResult(SUCCESS);
    }

    public static void deleteToken(String token, DeleteTokenHandler handler) {
      if (app == null) {
        handler.onResult(NOT_INIT);
      } else if (token == null || !token.equals(HMSAgent.token)) {
        handler.onResult(INVALID_TOKEN);
      } else {
        HMSAgent.token = null;
        handler.onResult(SUCCESS);
      }
    }
  }
}
