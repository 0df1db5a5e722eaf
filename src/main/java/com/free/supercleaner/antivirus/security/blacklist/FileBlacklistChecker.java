/*
 * Reports whether a file's bare name appears in the stored file blacklist. The directory is
 * ignored, so the same name matches in any folder.
 */
package com.free.supercleaner.antivirus.security.blacklist;

import android.content.Context;

import java.io.File;
import java.util.List;

public class FileBlacklistChecker {

    public static boolean isBlacklistedFile(Context context, File file) {
        List<String> dbs = BlacklistFileStore.readList(context, "blacklist_files.xml");
        return dbs.contains(file.getName());
    }

}
