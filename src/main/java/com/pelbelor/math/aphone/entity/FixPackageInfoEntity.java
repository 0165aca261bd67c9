/*
 * Serializable pair of a version string and a script string.
 */
package com.pelbelor.math.aphone.entity;

import java.io.Serializable;

public class FixPackageInfoEntity implements Serializable {

    public String version;
    public String script;
}
