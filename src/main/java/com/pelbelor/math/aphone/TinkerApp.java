/*
 * The manifest's entry application: Tinker's loader with every patch kind enabled. It creates App
 * from the class-name string below, so that string must match App's full name.
 */
package com.pelbelor.math.aphone;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The manifest's application: Tinker's loader, which runs App.
 */
public class TinkerApp extends TinkerApplication {

    public TinkerApp() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.pelbelor.math.aphone.App");
    }
}
