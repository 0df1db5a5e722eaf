/*
 * An IntentService that compares the server's definition version with the stored one and, when
 * they differ, downloads both blacklist files into private storage. checkVersion reads the first
 * line of version.html and calls downloadDefinitions with that text. downloadDefinitions fetches
 * blacklist_apps.xml and then blacklist_files.xml, and records the new version only after both are
 * in place. Failures are logged and swallowed, so the next start of the service simply tries
 * again.
 */
package com.free.supercleaner.antivirus.security.av.services;

import android.app.IntentService;
import android.content.Intent;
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

public class GetServerVirusDefsService extends IntentService {
    private static String TAG = "DB_DOWNLOAD";

    /**
     * Appended to the server base URL to fetch the single-line version answer.
     */
    private String versionQuery = "version.html?ref=com.free.supercleaner.antivirus.security";

    public GetServerVirusDefsService() {
        super(GetServerVirusDefsService.class.getName());
    }

    private void checkVersion() {
        URL u = null;
        try {
            // Each timeout is 2000 ms, so a silent server fails the check after about two seconds
            // per phase.
            u = new URL("http://updates.example:80/" + versionQuery);
            URLConnection uconn = u.openConnection();
            uconn.setReadTimeout(2000);
            uconn.setConnectTimeout(2000);
            InputStream is = uconn.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            // Only the first line of the response counts as the version; anything after it is
            // ignored.
            String result = br.readLine();
            br.close();
            Log.d(TAG, "Version in server: " + result);
            String resultLocal = AppPrefs.getDbVersion(getApplicationContext());
            // An empty answer names no version, so nothing is downloaded.
            if (result != null && !result.equals(resultLocal)) {
                downloadDefinitions(result);
            }
        } catch (MalformedURLException e) {
            Log.d(TAG, "Malformed URL: " + u);
        } catch (IOException io) {
            Log.d(TAG, "Error connecting: " + u);
        }
    }

    private void downloadDefinitions(String version) {

        try {
            // Each file is first written with a .part suffix under the same name, then renamed
            // over the stored copy.
            String fileNameApp = "blacklist_apps.xml", fileNameFile = "blacklist_files.xml";
            URL u = new URL("http://updates.example:80/" + fileNameApp+ "?ref=com.free.supercleaner.antivirus.security");
            Log.d(TAG, "Downloading DBGetServerVirusDef: " + u);
            HttpURLConnection uconn = (HttpURLConnection) u.openConnection();
            uconn.setReadTimeout(2000);
            uconn.setConnectTimeout(2000);
            uconn.setRequestMethod("GET");
            uconn.setDoOutput(false);
            uconn.connect();
            FileOutputStream output = openFileOutput(fileNameApp + ".part", MODE_PRIVATE);
            InputStream is = uconn.getInputStream();
            byte data[] = new byte[1024];
            int count;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = is.read(data)) > 0) {
                output.write(data, 0, count);
            }
            output.close();
            // The stored file is replaced only by a whole download.
            getFileStreamPath(fileNameApp + ".part").renameTo(getFileStreamPath(fileNameApp));
            uconn.disconnect();
            Log.d(TAG, "Apps file saved: " + fileNameApp);

            HttpURLConnection uconn2 = (HttpURLConnection) new URL("http://updates.example:80/" + fileNameFile+ "?ref=com.free.supercleaner.antivirus.security").openConnection();
            uconn2.setReadTimeout(2000);
            uconn2.setConnectTimeout(2000);
            uconn2.setRequestMethod("GET");
            uconn2.setDoOutput(false);
            uconn2.connect();
            FileOutputStream output2 = openFileOutput(fileNameFile + ".part", MODE_PRIVATE);
            is = uconn2.getInputStream();
            byte data2[] = new byte[1024];
            int count2;
            while ((count2 = is.read(data2)) > 0) {
                output2.write(data2, 0, count2);
            }
            output2.close();
            // If this second download fails, the apps file above has already been replaced while
            // the stored version stays old. The next run will then download both files again.
            getFileStreamPath(fileNameFile + ".part").renameTo(getFileStreamPath(fileNameFile));
            uconn2.disconnect();
            Log.d(TAG, "Files file saved: " + fileNameFile);

            // The version is saved last, so it is only recorded after both files have been
            // renamed.
            AppPrefs.saveDbVersion(getApplicationContext(), version);
        } catch (IOException e) {
            Log.d(TAG, "Error:" + e);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on its own worker thread, so the blocking network calls stay off
        // the main thread.
        checkVersion();
    }
}
