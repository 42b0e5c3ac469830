/*
 * Holds app-wide constants behind a single instance. Only the app name is exposed, and the
 * instance getter reads it from a static field.
 */
package com.velvono.miniworld.fragment;

public final class AppConfig {
    private final static String shareMapKey = "share_map";
    private final static String prefix = "A";
    private static String appName = "mini_dou";

    private AppConfig() {
    }

    public final String getAppName() {
        return appName;
    }

    public static final AppConfig instance = new AppConfig();
}
