package app.info;

import f.k.b.e_2;

/**
 * All three fields are fixed at construction and none may be null.
 */
public final class AppInfo {
    public final String appIcon;
    public final String appName;
    public final String appPackage;

    public AppInfo(String appName, String appIcon, String appPackage) {
        if (appName == null) {
            e_2.a("appName");
            throw null;
        } else if (appIcon == null) {
            e_2.a("appIcon");
            throw null;
        } else if (appPackage != null) {
            this.appName = appName;
            this.appIcon = appIcon;
            this.appPackage = appPackage;
        } else {
            e_2.a("appPackage");
            throw null;
        }
    }
}
