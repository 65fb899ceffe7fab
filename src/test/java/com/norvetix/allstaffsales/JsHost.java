package com.norvetix.allstaffsales;

import static org.mockito.Mockito.RETURNS_DEEP_STUBS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.doReturn;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.shell.MainReactPackage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the part of React Native's host that needs its native library: the bridge to JS.
 * It is the current React context of MainApplication's own host, creates the app's modules from that
 * host's packages and records what they emit to JS.
 */
public class JsHost {
  public final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  public final ReactApplicationContext context = new ReactApplicationContext(app);
  /** Each emitted event as {name, params}. */
  public final List<Object[]> events = new ArrayList<>();
  private final Map<String, NativeModule> modules = new HashMap<>();

  public JsHost() throws Exception {
    CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
    RCTDeviceEventEmitter emitter = mock(RCTDeviceEventEmitter.class, i -> {
      events.add(i.getArguments());
      return null;
    });
    doReturn(emitter).when(catalyst).getJSModule(RCTDeviceEventEmitter.class);
    context.initializeWithInstance(catalyst);
    ReactNativeHost host = app.getReactNativeHost();
    ReflectionHelpers.setField(host.getReactInstanceManager(), "mCurrentReactContext", context);
    for (ReactPackage reactPackage : ReflectionHelpers.<List<ReactPackage>>callInstanceMethod(host, "getPackages")) {
      if (!(reactPackage instanceof MainReactPackage)) {
        for (NativeModule module : reactPackage.createNativeModules(context)) {
          modules.put(module.getName(), module);
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  public <T extends NativeModule> T module(String name) {
    return (T) modules.get(name);
  }
}
