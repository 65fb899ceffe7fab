// Stand-in for Xiaomi's push SDK message, read from the broadcast that PushMessageReceiver gets.
package com.xiaomi.mipush.sdk;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps only description and extras; the SDK's message also carries content and title.
 */
public class MiPushMessage {
  private final String description;
  private final Map<String, String> extra = new HashMap<>();

  MiPushMessage(Intent intent) {
    description = intent.getStringExtra("description");
    Bundle bundle = intent.getBundleExtra("extra");
    if (bundle != null) {
      for (String key : bundle.keySet()) {
        extra.put(key, bundle.getString(key));
      }
    }
  }

  public String getDescription() {
    return description;
  }

  public Map<String, String> getExtra() {
    return extra;
  }

  @Override
  public String toString() {
    return "MiPushMessage{description=" + description + ", extra=" + extra + "}";
  }
}
