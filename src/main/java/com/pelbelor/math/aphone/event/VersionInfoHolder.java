/*
 * Wraps one ApkVersionInfoEntity passed to the constructor; nothing checks it for null.
 */
package com.pelbelor.math.aphone.event;

import com.pelbelor.math.aphone.entity.ApkVersionInfoEntity;

public class VersionInfoHolder {
    public ApkVersionInfoEntity versionInfo;

    public VersionInfoHolder(ApkVersionInfoEntity versionInfo) {
        this.versionInfo = versionInfo;
    }
}
