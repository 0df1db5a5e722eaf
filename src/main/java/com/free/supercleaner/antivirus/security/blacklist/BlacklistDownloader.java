/*
 * Synchronous counterpart of the definition update service that also reports how many bytes were
 * fetched. checkForUpdate reads the server version line and, when it differs from the stored one,
 * calls downloadDatabase. downloadDatabase writes blacklist_apps.xml and blacklist_files.xml
 * through .part files and saves the version only after both are renamed. The caller gets 0 when
 * nothing was downloaded or the version check failed, -1 when a download failed, or the total
 * bytes written.
 */
package com.free.supercleaner.antivirus.security.blacklist;

import android.content.Context;
import android.util.Log;

import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class BlacklistDownloader {

    private static final int DB_DOWNLOAD_READ_TIMEOUT = 2000; // milliseconds
    private static final int DB_DOWNLOAD_CONNECT_TIMEOUT = 2000; // milliseconds

    private static final String TAG = "DB_DOWNLOAD";

    /**
     * Used for private file access and for the stored version in AppPrefs.
     */
    private Context context;

    public BlacklistDownloader(Context context) {
        this.context = context;
    }

    /**
     * Returns the sum of both files' byte counts. For example, 3000 bytes of apps and 500 of files
     * give 3500. Any IOException replaces the sum with -1, even when the first file was already
     * saved.
     */
    private long downloadDatabase(String version) {
        long result = 0;
        try {
            URL u = new URL("http://updates.example:80/blacklist_apps.xml?ref=com.free.supercleaner.antivirus.security");
            Log.d(TAG, "Downloading DB:Downloader " + u);
            HttpURLConnection uconn = (HttpURLConnection) u.openConnection();
            uconn.setReadTimeout(DB_DOWNLOAD_READ_TIMEOUT);
            uconn.setConnectTimeout(DB_DOWNLOAD_CONNECT_TIMEOUT);
            uconn.setRequestMethod("GET");
            uconn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            uconn.setRequestProperty("Accept", "*/*");
            uconn.setDoOutput(false);
            uconn.connect();
            Log.d(TAG, "Downloading FILENAME " + "blacklist_apps.xml");
            FileOutputStream output = context.openFileOutput("blacklist_apps.xml.part", Context.MODE_PRIVATE);
            Log.d(TAG, "Before Opening downloaded files " + "blacklist_apps.xml");
            // Asking for the response code already sends the request and reads the status line
            // before the stream is opened.
            Log.d(TAG, "uconn.getResponseCode(); " + uconn.getResponseCode());
            InputStream is = uconn.getInputStream();
            Log.d(TAG, "After Opening downloaded files " + "blacklist_apps.xml");

            byte data[] = new byte[1024];
            int count;
            while ((count = is.read(data)) > 0) {
                output.write(data, 0, count);
                // The count grows by each chunk actually read, so it equals the bytes written to
                // the .part file.
                result += count;
            }
            output.close();
            // The stored file is replaced only by a whole download.
            context.getFileStreamPath("blacklist_apps.xml.part").renameTo(context.getFileStreamPath("blacklist_apps.xml"));
            uconn.disconnect();
            Log.d(TAG, "Apps file saved: " + "blacklist_apps.xml");

            URL u2 = new URL("http://updates.example:80/blacklist_files.xml?ref=com.free.supercleaner.antivirus.security");
            Log.d(TAG, "Downloading DB: " + u2);
            HttpURLConnection uconn2 = (HttpURLConnection) u2.openConnection();
            uconn2.setReadTimeout(DB_DOWNLOAD_READ_TIMEOUT);
            uconn2.setConnectTimeout(DB_DOWNLOAD_CONNECT_TIMEOUT);
            uconn2.setRequestMethod("GET");
            uconn2.setDoOutput(false);
            uconn2.connect();
            FileOutputStream output2 = context.openFileOutput("blacklist_files.xml.part", Context.MODE_PRIVATE);
            is = uconn2.getInputStream();
            byte data2[] = new byte[1024];
            int count2;
            while ((count2 = is.read(data2)) > 0) {
                output2.write(data2, 0, count2);
                result += count2;
            }
            output2.close();
            context.getFileStreamPath("blacklist_files.xml.part").renameTo(context.getFileStreamPath("blacklist_files.xml"));
            uconn2.disconnect();
            Log.d(TAG, "Files file saved: " + "blacklist_files.xml");

            // The version is written last, so a failure anywhere above leaves the old version and
            // makes the next check download again.
            AppPrefs.saveDbVersion(context, version);
        } catch (IOException e) {
            result = -1;
            Log.d(TAG, "Error:" + e);
        }
        return result;
    }

    /**
     * Makes blocking network calls on the calling thread, so callers must run it off the main
     * thread. A version-check failure is only logged and gives 0, the same value as "already up to
     * date".
     */
    public Long checkForUpdate() {
        long result = 0;

        URL u = null;
        try {
            u = new URL("http://updates.example:80/version.html?ref=com.free.supercleaner.antivirus.security");
            URLConnection uconn = u.openConnection();
            uconn.setReadTimeout(DB_DOWNLOAD_READ_TIMEOUT);
            uconn.setConnectTimeout(DB_DOWNLOAD_CONNECT_TIMEOUT);
            uconn.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
            uconn.setRequestProperty("Accept", "*/*");
            InputStream is = uconn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // Only the first line counts as the version, and null means the response was empty.
            String version = br.readLine();
            br.close();
            Log.d(TAG, "Version in server: " + version);
            String localVersion = AppPrefs.getDbVersion(context);
            // An empty answer names no version, so nothing is downloaded.
            if (version != null && !version.equals(localVersion)) {
                result = downloadDatabase(version);
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, "Malformed URL: " + u);
        } catch (IOException io) {
            Log.d(TAG, "Error connecting: " + u);
        }
        return result;

    }
}
