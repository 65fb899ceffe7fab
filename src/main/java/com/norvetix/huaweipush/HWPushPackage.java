/*
 * Exposes the push bridge to React Native as a package that contributes one native module and no
 * view managers.
 */
package com.norvetix.huaweipush;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HWPushPackage  implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Constructing the module here also stores the context that HWPushReceiver needs before it
        // can emit events to JavaScript.
        return Arrays.<NativeModule>asList(
                new HWPushModule(reactContext)
        );

    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
