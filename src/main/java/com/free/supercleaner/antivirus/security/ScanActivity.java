/*
 * Runs an installed-app cache scan through the shared CacheCleaner, shows live progress on a
 * three-ring circular meter, and then hands the selected scan results to ScanResultsActivity.
 * onCreate loads a banner ad and an interstitial ad, binds the views, shows the stored security
 * status from AppPrefs, records screen views, and starts the scan. The cleaner then reports back
 * through the CleanListener methods. scanInProgress is set when the app count is known and cleared
 * at scan end or on Back; it gates meter updates and whether onDestroy cancels the scan. On
 * finish, the stored status becomes STATUS_ERROR or STATUS_OK, and either the loaded interstitial
 * is shown or the results screen opens at once.
 */
package com.free.supercleaner.antivirus.security;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.db.circularcounter.CircularCounter;
import com.free.supercleaner.antivirus.security.adapter.AppsListItem;
import com.free.supercleaner.antivirus.security.helper.CacheCleaner;
import com.free.supercleaner.antivirus.security.helper.CleanListener;
import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class ScanActivity extends Activity implements CleanListener {
    /**
     * Intent extra keys. ScanResultsActivity reads the app list and cache size through
     * BLACK_APPS_LIST_EXTRA and APPS_CACHE_EXTRA. ORIGIN_EXTRA has the same value as the literal
     * "ORIGIN" key that trackScreenView reads.
     */
    public static String BLACK_APPS_LIST_EXTRA = "AV_BLACK_APPS_LIST";
    public static String APPS_CACHE_EXTRA = "AV_APPS_CACHE";
    public static String ORIGIN_EXTRA = "ORIGIN";
    public static String SCAN_NOTIF_ORIGIN = "SCAN_NOTIF";
    public static String APP_INSTALLED_NOTIF_ORIGIN = "APP_INSTALLED_NOTIF";

    private TextView scanElementText, appsScannedText, appsCacheText, threatsText;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusTitle, statusDesc;
    private String colors[];

    private CircularCounter meter;
    private AppPrefs securityStatus;
    private InterstitialAd interstitialAd;

    private CacheCleaner scanner = null;

    private ArrayList<AppsListItem> appsList = new ArrayList<AppsListItem>();
    /**
     * True only from onAppCountKnown until onScanFinished or a Back press. While it is false,
     * updateProgress leaves the meter untouched.
     */
    boolean scanInProgress = false;
    /**
     * cacheSize keeps the byte total from the last onScanFinished for openResultsScreen.
     * lastInteractionTime is the wall-clock time in milliseconds of the last touch; it stays 0
     * until the first interaction and is passed to logSessionEnd on pause.
     */
    long cacheSize; long lastInteractionTime = 0;



    /**
     * Turns a count into a whole percentage with float division, so small ratios are not cut to 0.
     * For example, p=3 and max=12 give 0.25*100=25, so the three rings get 25, 50 and 75. Anything
     * the meter throws is swallowed, so a bad update never ends the scan.
     */
    private void updateProgress(int p, int max) {
        int counter = Math.round(1.0f * p / max * 100);
        try {
            if (meter != null) {
                if (scanInProgress) {
                    meter.setValues(counter, counter * 2, counter * 3);
                }
            }
        } catch (Throwable e) {}
    }

    /**
     * Sends one screen-view hit, named for a first or a repeat visit, with the first-visit check
     * keyed by the class's simple name. A second hit is sent, named after the launch origin, when
     * the intent's "ORIGIN" extra matches one of the two notification origins, ignoring case.
     */
    private void trackScreenView() {
        securityStatus = AppPrefs.getInstance(this);
        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        if (securityStatus.isFirstTimeFor(ScanActivity.class.getSimpleName())) {
            t.setScreenName("First Time ScanActivity screen");
        } else {
            t.setScreenName("ScanActivity screen");
        }
        t.send(new HitBuilders.AppViewBuilder().build());

        // Bundle.getString with a default returns "" both when the key is missing and when it maps
        // to null, so origin is never null by the equalsIgnoreCase checks.
        String origin = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null ) {
            origin = extras.getString("ORIGIN", "");
        }
        if (origin.equalsIgnoreCase(SCAN_NOTIF_ORIGIN)) {
            t.setScreenName(SCAN_NOTIF_ORIGIN);
            t.send(new HitBuilders.AppViewBuilder().build());
        } else if (origin.equalsIgnoreCase(APP_INSTALLED_NOTIF_ORIGIN)) {
            t.setScreenName(APP_INSTALLED_NOTIF_ORIGIN);
            t.send(new HitBuilders.AppViewBuilder().build());
        }
    }

    /**
     * Copies only the items whose isSelected is true into a new list and sends it as a Parcelable
     * list together with the given cache size. finish() removes this screen, so Back from the
     * results does not return to a completed scan.
     */
    final void openResultsScreen(long cacheSize) {
        AnalyticsHelper.logResultsOpened(true, this);
        Intent intent = new Intent().setClass(getBaseContext(), ScanResultsActivity.class);

        ArrayList<AppsListItem> selectedItems = new ArrayList<AppsListItem>();
        for (int i = 0; i < appsList.size(); i++) {
            AppsListItem item = appsList.get(i);
            if (item.isSelected()) {
                selectedItems.add(item);
            }
        }
        intent.putParcelableArrayListExtra(BLACK_APPS_LIST_EXTRA, selectedItems);
        intent.putExtra(APPS_CACHE_EXTRA, cacheSize);

        startActivity(intent);
        finish();
    }

    /**
     * Loads the banner with the emulator registered as a test device, then attaches
     * ScanActivityAdListener with this activity.
     */
    private void setupAds() {
        AdView adView = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new ScanActivityAdListener(this));
    }

    private void bindViews() {
        statusLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);

        // An overdue scan downgrades the status to STATUS_WARNING unless STATUS_ERROR is stored,
        // so a recorded threat state is not replaced by a mere reminder.
        if (securityStatus.isScanOverdue() && !"STATUS_ERROR".equals(securityStatus.getStatus())) {
            securityStatus.setStatus("STATUS_WARNING");
        }
        updateStatusView();


        // The colors array must have at least four entries that Color.parseColor accepts: entries
        // 0 to 2 colour the rings and entry 3 the meter background. A shorter array or a bad
        // colour string throws here during onCreate.
        colors = getResources().getStringArray(R.array.colors);
        meter = (CircularCounter) findViewById(R.id.meter);
        meter
                .setFirstWidth(getResources().getDimension(R.dimen.first))
                .setFirstColor(Color.parseColor(colors[0]))
                .setSecondWidth(getResources().getDimension(R.dimen.second))
                .setSecondColor(Color.parseColor(colors[1]))
                .setThirdWidth(getResources().getDimension(R.dimen.third))
                .setThirdColor(Color.parseColor(colors[2]))
                .setBackgroundColor(Color.parseColor(colors[3]));
        meter.setOnClickListener(new ScanActivityStartClickListener(this));


        scanElementText = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedText = (TextView) findViewById(R.id.tv_appsscannedof);
        appsCacheText = (TextView) findViewById(R.id.tv_appscachetotal);
        threatsText = (TextView) findViewById(R.id.tv_threats);

        // Placeholder texts stay until the first onProgressUpdate replaces them.
        scanElementText.setText("");
        appsScannedText.setText("-- / --");
        appsCacheText.setText("--");
        threatsText.setText("0");
    }

    /**
     * The shared CacheCleaner is fetched on each call. The listener is set before startScan() so
     * no early callback is missed.
     */
    final void startScan() {
        // Reassigns the scanner field, which onBackPressed and onDestroy use to cancel.
        scanner = CacheCleaner.getInstance(getPackageManager(), this);
        scanner.setListener(this);
        scanner.startScan();
    }

    /**
     * Maps the stored status string to a background, icon, title and description. Any value other
     * than STATUS_OK or STATUS_WARNING, STATUS_ERROR included, gets the threat look. In the
     * warning case with neither never-scanned nor overdue, the description keeps whatever text it
     * already had.
     */
    private void updateStatusView() {
        String status = securityStatus.getStatus();
        statusLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();
        if (status.equals("STATUS_OK")) {
            statusLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_ok));
            statusTitle.setText(res.getString(R.string.status_ok));
            statusDesc.setText(res.getString(R.string.no_threats_found));
        } else if (status.equals("STATUS_WARNING")) {
            statusLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_warning));
            statusTitle.setText(res.getString(R.string.status_warning));
            if (securityStatus.isNeverScanned()) {
                statusDesc.setText(res.getString(R.string.never_scanned));
            } else if (securityStatus.isScanOverdue()) {
                statusDesc.setText(res.getString(R.string.long_time_since_last_scan));
            }
        } else {
            statusLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
            statusIcon.setImageDrawable(res.getDrawable(R.drawable.ic_status_threat));
            statusTitle.setText(res.getString(R.string.status_threat));
            statusDesc.setText(res.getString(R.string.status_threats_found));
        }
    }

    /**
     * Starts loading the interstitial at creation, and logs the request before loading, so an ad
     * may be ready by the time onScanFinished checks isLoaded.
     */
    private void setupInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = builder.build();
        AnalyticsHelper.logAdRequested(this);
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new ScanActivityAdCloseListener(this));
    }

    // CleanListener
    @Override
    public void onCleanStart() {}

    @Override
    public void onAppCountKnown(int apps) {
        // Until this callback arrives, progress updates still change the texts but not the meter.
        scanInProgress = true;
    }

    @Override
    public void onProgressUpdate(int scanned, int total, String app, long cacheSize, int threats) {
        updateProgress(scanned, total);

        scanElementText.setText(app);
        appsScannedText.setText(Integer.toString(scanned) + " / " + Integer.toString(total));
        // Integer division by 1,048,576 rounds down. For example, 15,728,640 bytes give 15 MB,
        // which is above 10 and turns the text orange; anything under 1 MiB shows "0 MB". The
        // orange colour is never reset during the scan.
        int cacheMb = (int) (cacheSize / (1024 * 1024));
        appsCacheText.setText(Integer.toString(cacheMb) + " MB");
        if (cacheMb > 10) {
            appsCacheText.setTextColor(getResources().getColor(R.color.textorangecolor));
        }
        // The threat count is written only when positive, so the label keeps "0" from bindViews
        // when there are no threats.
        if (threats > 0) {
            threatsText.setTextColor(getResources().getColor(R.color.textlightredcolor));
            threatsText.setText(Integer.toString(threats));
        }
    }

    @Override
    public void onCleanFinished(long cacheSizeCleared) {
        // Formats the cleared byte count in short form, such as "12 MB", after the cache_cleaned
        // string.
        String cacheCleared = getString(R.string.cache_cleaned)+" "
                + "("+Formatter.formatShortFileSize(this, cacheSizeCleared)+")";
        Toast.makeText(this, cacheCleared, Toast.LENGTH_LONG).show();
    }


    @Override
    public void onScanFinished(ArrayList<AppsListItem> appsList, long cacheSize, int threats) {
        // Keeps the list and the total so openResultsScreen can be called later with them,
        // including from the interstitial's close listener path.
        this.appsList = appsList;

        scanElementText.setText("");
        this.cacheSize = cacheSize;

        if (threats > 0) {
            securityStatus.setStatus("STATUS_ERROR");
        } else {
            securityStatus.setStatus("STATUS_OK");
        }
        scanInProgress = false;

        // If the interstitial has not loaded yet, the results open at once; otherwise the ad is
        // shown and this screen stays. The last scan time is written on both paths, because
        // finish() does not stop the rest of this method.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            AnalyticsHelper.logInterstitialShown(System.currentTimeMillis(), this);
        } else {
            openResultsScreen(this.cacheSize);
        }
        securityStatus.setLastScanTime(System.currentTimeMillis());
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity. The flag is cleared before onDestroy runs, so the scan is
        // cancelled here only once and not again in onDestroy.
        super.onBackPressed();
        scanInProgress = false;
        scanner.cancel();
        AnalyticsHelper.logBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logActivityCreated(this);
        setContentView(R.layout.activity_scan);
        securityStatus = AppPrefs.getInstance(this);
        setupAds();
        setupInterstitial();
        bindViews();
        trackScreenView();

        // On a new instance scanInProgress is still false here, because only onAppCountKnown sets
        // it and no listener is registered yet, so every creation starts a scan.
        if (!scanInProgress) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the last interaction time so the session end can be measured from the last touch
        // rather than from the pause.
        AnalyticsHelper.logSessionEnd(this, lastInteractionTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logSessionStart(this);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        lastInteractionTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // A scan still running is stopped with this screen, so a recreated screen runs the only
        // one. A finished scan is left alone: the results screen now holds the cleaner.
        if (scanInProgress) {
            scanner.cancel();
        }
        super.onDestroy();
    }


}
