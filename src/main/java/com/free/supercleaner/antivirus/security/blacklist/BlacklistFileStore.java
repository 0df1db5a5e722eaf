/*
 * Reads blacklist data from the app's private files and seeds those files from bundled assets.
 * readList and readEntries open a private file by name and hand the stream to LineParser or
 * ResourceXmlParser. Any failure, including a missing file, returns an empty list, which the
 * blacklist checkers treat as "not listed". copyAssets copies every asset under the blacklist
 * folder into private storage under the same name, overwriting whatever is there, including files
 * fetched by the downloaders.
 */
package com.free.supercleaner.antivirus.security.blacklist;

import android.content.Context;
import android.content.res.AssetManager;

import com.free.supercleaner.antivirus.security.helper.LineParser;
import com.free.supercleaner.antivirus.security.helper.ResourceXmlParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BlacklistFileStore {

    public static List<String> readList(Context context, String filename) {
        List<String> apps = new ArrayList<String>();
        try {
            InputStream fis = context.openFileInput(filename);
            LineParser parser = new LineParser();
            // The list from the parser replaces the empty default only if parsing succeeds.
            apps = parser.parse(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * The family argument is passed straight to ResourceXmlParser.parse for every entry in the
     * file.
     */
    public static List<VulnerabilityItem> readEntries(Context context, String filename, int family) {
        List<VulnerabilityItem> items = new ArrayList<VulnerabilityItem>();
        try {
            InputStream fis = context.openFileInput(filename);
            ResourceXmlParser parser = new ResourceXmlParser();
            items = parser.parse(fis, family);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    public static void copyAssets(Context context) {
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("blacklist");
        } catch (IOException e) {
            // ignored
        }

        // Each asset keeps its own name, so blacklist/foo.xml becomes private file foo.xml.
        for (String filename : files) {
            String path = "blacklist" + File.separator + filename;
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(path);
                out = context.openFileOutput(filename, Context.MODE_PRIVATE);

                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                // skip files that cannot be copied
            }
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream; a return of 0 just loops again.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
