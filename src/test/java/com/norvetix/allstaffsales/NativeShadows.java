package com.norvetix.allstaffsales;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand in for the parts of React Native's host that need its native libraries, which the JVM lacks. */
public class NativeShadows {

  /** Java maps in place of React Native's native ones. */
  @Implements(Arguments.class)
  public static class ShadowArguments {
    @Implementation
    public static WritableMap createMap() {
      return new JavaOnlyMap();
    }
  }

  /** There is no native library to find. */
  @Implements(SoLoader.class)
  public static class ShadowSoLoader {
    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }
  }

  /** There is no JS engine to start: JsHost stands in for the React context that it would create. */
  @Implements(ReactInstanceManager.class)
  public static class ShadowReactInstanceManager {
    @Implementation
    protected void createReactContextInBackground() {
    }
  }
}
