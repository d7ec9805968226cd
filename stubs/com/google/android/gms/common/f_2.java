// Stand-in for Play services' availability check, under the member names that the callers use:
// it asks the PackageManager whether the Play services package is installed.
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    public static f_2 h() {
        return INSTANCE;
    }

    /**
     * 0 when Play services is installed, else 1.
     */
    public int i(final Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
