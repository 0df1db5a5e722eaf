/*
 * Reports whether an exact package name appears in the stored app blacklist, which is read afresh
 * from private storage on every call.
 */
package com.free.supercleaner.antivirus.security.blacklist;

import android.content.Context;

import java.util.List;

public class BlacklistChecker {

    public static boolean isBlacklistedApp(Context context, String packageName) {
        List<String> packages = BlacklistFileStore.readList(context, "blacklist_apps.xml");
        return packages.contains(packageName);
    }

}
