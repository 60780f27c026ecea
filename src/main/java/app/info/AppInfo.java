/*
 * Immutable record of an app's name, icon string and package name. The constructor accepts it only
 * when all three are non-null.
 */
package app.info;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfo {
    public final String appIcon;
    public final String appName;
    public final String appPackage;

    /**
     * A null argument goes to checkNotNullParameter, which throws. The throw null after each check
     * ends the branch, so the fields are set only in the all-non-null branch.
     */
    public AppInfo(String appName, String appIcon, String appPackage) {
        if (appName == null) {
            Intrinsics.checkNotNullParameter(appName, "appName");
            throw null;
        } else if (appIcon == null) {
            Intrinsics.checkNotNullParameter(appIcon, "appIcon");
            throw null;
        } else if (appPackage != null) {
            this.appName = appName;
            this.appIcon = appIcon;
            this.appPackage = appPackage;
        } else {
            Intrinsics.checkNotNullParameter(appPackage, "appPackage");
            throw null;
        }
    }
}
