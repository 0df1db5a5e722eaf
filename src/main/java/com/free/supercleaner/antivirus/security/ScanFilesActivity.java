/*
 * Runs a file junk scan through the shared JunkScanner, shows a spinning wheel with running
 * counts, and then reveals the results layout on the same screen. onCreate loads a banner ad and
 * an interstitial ad, binds the views, logs a screen view, and starts the scan. The scanner then
 * calls onScanStart, onScanProgress and onScanResult through ScanListener. When the scan ends, a
 * loaded interstitial is shown; otherwise showResults swaps the progress layout for the results
 * and the back button. The stored status is only read here, apart from being downgraded to
 * STATUS_WARNING when a scan is overdue.
 */
package com.free.supercleaner.antivirus.security;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.supercleaner.antivirus.security.helper.JunkScanner;
import com.free.supercleaner.antivirus.security.helper.ProgressWheel;
import com.free.supercleaner.antivirus.security.helper.ScanListener;
import com.free.supercleaner.antivirus.security.helper.ScanProgress;
import com.free.supercleaner.antivirus.security.helper.ScanResult;
import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ScanFilesActivity extends Activity implements ScanListener {
    /**
     * These keys have the same values as ScanActivity's; nothing in this class reads or writes
     * them.
     */
    public static String BLACK_APPS_LIST_EXTRA = "AV_BLACK_APPS_LIST";
    public static String APPS_CACHE_EXTRA = "AV_APPS_CACHE";


    private ProgressWheel fileSpinner;
    private LinearLayout progressLayout, resultsLayout;
    private ImageView backButton;
    private TextView scanElementText, appsScannedText, threatsText;
    private LinearLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusTitle, statusDesc;


    private AppPrefs securityStatus;
    private InterstitialAd interstitialAd;
    /**
     * Set in onScanStart and cleared on a result or on Back; it is read only in onCreate.
     */
    private boolean scanInProgress = false;
    private JunkScanner scanner = null;

    long lastInteractionTime = 0;

    /**
     * The local securityStatus shadows the field. The first-visit check is keyed by this class's
     * simple name, while the screen names sent are the "ScanFilesResultActivity" labels.
     */
    private void trackScreenView() {
        AppPrefs securityStatus = AppPrefs.getInstance(this);
        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        if (securityStatus.isFirstTimeFor(ScanFilesActivity.class.getSimpleName())) {
            t.setScreenName("First Time ScanFilesResultActivity screen");
        } else {
            t.setScreenName("ScanFilesResultActivity screen");
        }
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Loads the banner with the emulator registered as a test device, then attaches
     * ScanFilesAdListener with this activity.
     */
    private void setupAds() {
        AdView adView = (AdView) findViewById(R.id.scan_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new ScanFilesAdListener(this));
    }

    private void bindViews() {
        statusLayout = (LinearLayout) findViewById(R.id.scan_layout);
        statusIcon = (ImageView) findViewById(R.id.iv_status);
        statusTitle = (TextView) findViewById(R.id.tv_status_title);
        statusDesc = (TextView) findViewById(R.id.tv_status_desc);
        progressLayout = (LinearLayout) findViewById(R.id.ll_progresswheel);
        resultsLayout = (LinearLayout) findViewById(R.id.ll_results);
        backButton = (ImageView) findViewById(R.id.iv_btnback);
        // The back button is hidden while a scan runs and shown again by showResults.
        backButton.setOnClickListener(new ScanFilesToMainClickListener(this));


        // An overdue scan downgrades the status to STATUS_WARNING unless STATUS_ERROR is stored.
        if (securityStatus.isScanOverdue() && !"STATUS_ERROR".equals(securityStatus.getStatus())) {
            securityStatus.setStatus("STATUS_WARNING");
        }
        updateStatusView();

        fileSpinner = (ProgressWheel) findViewById(R.id.pw_spinner);
        // Taps on the spinner go to ScanFilesEmptyClickListener with this activity.
        fileSpinner.setOnClickListener(new ScanFilesEmptyClickListener(this));

        scanElementText = (TextView) findViewById(R.id.tv_scanelement);
        appsScannedText = (TextView) findViewById(R.id.tv_appsscannedof);
        threatsText = (TextView) findViewById(R.id.tv_threats);

        // All three counters start at "0" until the first progress callback.
        scanElementText.setText("0");
        appsScannedText.setText("0");
        threatsText.setText("0");
    }


    private void startScan() {
        // The listener is set before startScan so that onScanStart, which shows the progress
        // layout, reaches this screen.
        scanner = JunkScanner.getInstance(this);
        scanner.setListener(this);
        scanner.startScan();

    }

    /**
     * Hides the progress wheel area and reveals the results and the back button. It is the
     * fallback when no interstitial is ready, and it is package-visible.
     */
    final void showResults() {
        progressLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same status-to-view mapping as ScanActivity. Any status other than STATUS_OK or
     * STATUS_WARNING shows the threat look, and a warning that is neither never-scanned nor
     * overdue keeps the current description.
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
     * Loads the interstitial at creation and logs the request before loading, so onScanResult can
     * show it if it is ready.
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
        interstitialAd.setAdListener(new ScanFilesAdCloseListener(this));
    }

    @Override
    public void onScanStart() {
        // Resets the layouts to the progress state, so a scan restarted on this screen hides any
        // earlier results.
        scanInProgress = true;
        backButton.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        fileSpinner.startSpinning();
    }

    @Override
    public void onScanResult(ScanResult result) {
        // Success and failure are handled alike after logging: both record the count, stop the
        // spinner and lead to the ad or the results.
        scanInProgress = false;
        if (result.success) {
            Log.d("FILESCAN", "file: " + result.file.toString());
        } else {
            Log.d("FILESCAN", "ERROR SCANNING " + result.error);
        }

        // result.count is written even when the scan failed.
        appsScannedText.setText(Integer.toString(result.count));
        scanElementText.setText("");

        fileSpinner.stopSpinning();
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            AnalyticsHelper.logInterstitialShown(System.currentTimeMillis(), this);
        } else {
            showResults();
        }
    }

    @Override
    public void onScanProgress(ScanProgress progress) {
        // The path label changes only when the scanned count is a multiple of 16, for example at
        // 0, 16 and 32. Both counters still update on every call.
        if (progress.scannedCount % 16 == 0) {
            scanElementText.setText(progress.currentPath);
        }
        appsScannedText.setText(Integer.toString(progress.scannedCount));
        // The threats label shows the junk count from the progress report.
        threatsText.setText(Integer.toString(progress.junkCount));
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen and then the scan is cancelled; onDestroy will call cancel
        // again.
        super.onBackPressed();
        scanInProgress = false;
        scanner.cancel();
        AnalyticsHelper.logBackPressed(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logActivityCreated(this);
        setContentView(R.layout.activity_scanfiles);
        securityStatus = AppPrefs.getInstance(this);
        setupAds();
        setupInterstitial();
        bindViews();

        trackScreenView();
        // scanInProgress is still false on a new instance, because only onScanStart sets it, so
        // each creation starts a scan.
        if (!scanInProgress) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.logSessionEnd(this, lastInteractionTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.logSessionStart(this);
    }

    @Override
    public void onUserInteraction() {
        // The time is stored before super, so it is set even if the superclass call throws.
        lastInteractionTime = System.currentTimeMillis();
        super.onUserInteraction();
    }

    @Override
    protected void onDestroy() {
        // The scanner outlives this screen, so it is left with neither this screen nor its scan.
        scanner.cancel();
        super.onDestroy();
    }



}
