/*
 * Shows the outcome of an app scan: the flagged apps passed from ScanActivity, the total cache
 * size with a clean action, and a vulnerabilities entry. onCreate reads the list and the cache
 * size from the intent and keeps only apps whose package still resolves to an icon.
 * populateResults then binds the views, makes this activity the listener of the shared
 * CacheCleaner, and sorts the list into the adapter. A clean drives onCleanStart and
 * onCleanFinished, which swap the delete row for a progress wheel and back; the other
 * CleanListener callbacks do nothing. checkVulnerabilities runs on create and on every resume, and
 * shows the vulnerability info panel while any listed vulnerability is not marked fixed.
 */
package com.free.supercleaner.antivirus.security;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.free.supercleaner.antivirus.security.adapter.AppsListAdapter;
import com.free.supercleaner.antivirus.security.adapter.AppsListItem;
import com.free.supercleaner.antivirus.security.blacklist.BlacklistFileStore;
import com.free.supercleaner.antivirus.security.blacklist.VulnerabilityItem;
import com.free.supercleaner.antivirus.security.helper.CacheCleaner;
import com.free.supercleaner.antivirus.security.helper.CleanListener;
import com.free.supercleaner.antivirus.security.helper.ProgressWheel;
import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScanResultsActivity extends Activity implements CleanListener {

    private ImageView deleteCacheIcon;
    private ListView resultsList;
    private TextView noThreatsText;
    private TextView totalCacheText;
    private LinearLayout deleteCacheLayout;
    private ImageView vulnsInfoIcon;
    private LinearLayout vulnsLayout;
    private LinearLayout vulnsInfoLayout;

    AppPrefs securityStatus;
    long cacheSize;
    CacheCleaner cleaner;
    AppsListAdapter resultsAdapter = null;
    /**
     * True from onCleanStart until onCleanFinished.
     */
    boolean cleaning;
    private ProgressWheel progressWheel;

    /**
     * Needs cacheSize set beforehand, and must run before checkVulnerabilities, which uses the
     * vulnsInfoLayout bound here. progressWheel is bound last and is first used by onCleanStart.
     */
    private void populateResults(ArrayList<AppsListItem> appsList) {
        vulnsLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);
        updateBackground();

        resultsList = (ListView) findViewById(R.id.blackappsList);
        noThreatsText = (TextView) findViewById(R.id.tv_nothreats);
        totalCacheText = (TextView) findViewById(R.id.tv_totalcache);

        deleteCacheIcon = (ImageView) findViewById(R.id.iv_deletecache);
        vulnsInfoIcon = (ImageView) findViewById(R.id.iv_vulnsinfo);
        vulnsInfoLayout = (LinearLayout) findViewById(R.id.ll_scanresultsvulns);
        LinearLayout vulnsLayTop = (LinearLayout) findViewById(R.id.ll_vulns);
        vulnsInfoLayout.setVisibility(View.GONE);


        // The cleaner's listener is set before the delete row gets its click listener, so a clean
        // started from that row reports to this screen.
        initCleaner();
        deleteCacheLayout = (LinearLayout) findViewById(R.id.ll_deletecache);
        deleteCacheLayout.setOnClickListener(new ScanResultsDeleteCacheClickListener(this));


        vulnsInfoLayout.setVisibility(View.GONE);
        // Rounds down to whole MiB. For example, 5,242,880 bytes show "5 MB", and a cacheSize of 0
        // from a missing extra shows "0 MB".
        int cacheMb = (int) (cacheSize / (1024 * 1024));
        totalCacheText.setText(Integer.toString(cacheMb) + " MB");

        vulnsLayTop.setOnClickListener(new ScanResultsToVulnerabilitiesClickListener(this));
        vulnsInfoLayout.setOnClickListener(new ScanResultsInfoToVulnerabilitiesClickListener(this));
        vulnsInfoIcon.setOnClickListener(new ScanResultsInfoIconToVulnerabilitiesClickListener(this));

        // With an empty list, resultsAdapter stays null and sortAndShow is never called.
        if (appsList.size() == 0) {
            resultsList.setVisibility(View.GONE);
            noThreatsText.setVisibility(View.VISIBLE);
        } else {
            noThreatsText.setVisibility(View.GONE);

            resultsList.setVisibility(View.VISIBLE);
            resultsAdapter = new AppsListAdapter(this);
            // The observer is registered before setItems, so it sees the first data change.
            resultsAdapter.registerDataSetObserver(new ScanResultsObserver(this));
            resultsList.setAdapter(resultsAdapter);

            sortAndShow(appsList);
            updateBackground();
        }

        progressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
    }

    private void trackScreenView() {
        AppPrefs securityStatus = AppPrefs.getInstance(this);
        Tracker t = GoogleAnalytics.getInstance(this)
                .newTracker(getResources().getString(R.string.analytics_tracking_id));
        if (securityStatus.isFirstTimeFor(ScanResultsActivity.class.getSimpleName())) {
            t.setScreenName("First Time ScanResultActivity screen");
        } else {
            t.setScreenName("ScanResultActivity screen");
        }
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Sorts the given list in place with NameComparator and hands the same list to the adapter;
     * resultsAdapter must already exist.
     */
    private void sortAndShow(ArrayList<AppsListItem> appsList) {
        Collections.sort(appsList, new NameComparator(this));
        resultsAdapter.setItems(appsList);
    }

    private void setupAds() {
        AdView adView = (AdView) findViewById(R.id.scanresults_adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new ScanResultsAdListener(this));
    }

    private void initCleaner() {
        // Uses the same getInstance call that ScanActivity scans with, and setListener routes the
        // clean callbacks here.
        cleaner = CacheCleaner.getInstance(getPackageManager(), this);
        cleaner.setListener(this);
    }

    /**
     * Colours only the vulnerabilities area, with the same rule as the status views: anything
     * other than STATUS_OK or STATUS_WARNING gets the error background.
     */
    final void updateBackground() {
        String status = securityStatus.getStatus();
        vulnsLayout.setBackgroundColor(Color.TRANSPARENT);
        Resources res = getResources();
        if (status.equals("STATUS_OK")) {
            vulnsLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_normal));
        } else if (status.equals("STATUS_WARNING")) {
            vulnsLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_warning));
        } else {
            vulnsLayout.setBackgroundDrawable(res.getDrawable(R.drawable.bg_error));
        }
    }

    /**
     * Counts the entries read from vulnerabilities.xml for this device's SDK level and how many
     * AppPrefs marks as fixed. Equal counts, including an empty list where 0 equals 0, hide the
     * info panel and return true.
     */
    private boolean checkVulnerabilities() {
        boolean checkedAllFixed = false;
        List<VulnerabilityItem> vulnerabilities =
                BlacklistFileStore.readEntries(this, "vulnerabilities.xml", Build.VERSION.SDK_INT);
        int vulnSize = 0; int vulnFixed = 0;
        for (int i = 0; i < vulnerabilities.size(); i++) {
            VulnerabilityItem vulnItem = vulnerabilities.get(i);
            vulnSize++;
            if (AppPrefs.isVulnerabilityFixed(this, vulnItem.getPackageName())) {
                vulnFixed++;
            }
        }
        if (vulnSize == vulnFixed) { // all fixed
            vulnsInfoLayout.setVisibility(View.GONE);
            checkedAllFixed = true;
        } else {
            vulnsInfoLayout.setVisibility(View.VISIBLE);
        }
        return checkedAllFixed;
    }

    private void setupBackButton() {
        // Binds the same view that populateResults already bound to vulnsLayout.
        vulnsLayout = (LinearLayout) findViewById(R.id.vulnerabilities_layout);

        Button backButton = (Button) findViewById(R.id.btn_back);
        // Adds a grey shadow of radius 5 with no offset behind the button text.
        backButton.setShadowLayer(5, 0, 0, Color.parseColor("#A8A8A8"));
        backButton.setOnClickListener(new ScanResultsBackListener(this));
    }

    @Override
    public void onCleanStart() {
        cleaning = true;
        // Hides the delete row while the wheel spins, so the clean action cannot be started again
        // mid-clean.
        deleteCacheLayout.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();
    }

    @Override
    public void onAppCountKnown(int count) { }

    @Override
    public void onProgressUpdate(int appIndex, int appCount, String currentPackage,
                                 long totalCacheSize, int blacklistedCount) { }

    @Override
    public void onCleanFinished(long cleanedCacheSize) {
        progressWheel.setVisibility(View.GONE);
        deleteCacheLayout.setVisibility(View.VISIBLE);
        // The delete row comes back without its icon, and its size text is replaced by the
        // cache_is_cleaned message at 16sp, so the MB figure is gone after a clean.
        deleteCacheIcon.setVisibility(View.GONE);
        totalCacheText.setTextSize(16.0f);
        totalCacheText.setText(getResources().getString(R.string.cache_is_cleaned));

        progressWheel.stopSpinning();

        cleaning = false;
    }

    @Override
    public void onScanFinished(ArrayList<AppsListItem> appsList, long cacheSize, int threats) { }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logActivityCreated(this);
        setContentView(R.layout.activity_sresults);
        securityStatus = AppPrefs.getInstance(this);

        ArrayList<AppsListItem> inputAppsList = getIntent().getParcelableArrayListExtra(ScanActivity.BLACK_APPS_LIST_EXTRA);
        // cacheSize is 0 when the extra is absent.
        cacheSize = getIntent().getLongExtra(ScanActivity.APPS_CACHE_EXTRA, 0);
        ArrayList<AppsListItem> installedAppsList = new ArrayList<AppsListItem>();
        PackageManager packageManager = getPackageManager();
        // Apps whose package can no longer be found, for example one removed since the scan, are
        // dropped. The others get their icon set before they are shown.
        for (int i=0; i < inputAppsList.size(); i++) {
            AppsListItem item = inputAppsList.get(i);
            try {
                Drawable icon = packageManager.getApplicationIcon(item.getPackageName());
                item.setIcon(icon);
                installedAppsList.add(item);
            } catch (PackageManager.NameNotFoundException nnfe) {
                continue;
            }
        }

        setupAds();
        trackScreenView();
        // populateResults must come before checkVulnerabilities, which uses vulnsInfoLayout bound
        // inside it.
        populateResults(installedAppsList);

        checkVulnerabilities();
        setupBackButton();
    }

    @Override
    protected void onResume() {
        // Rechecks on every resume, so changes to the fixed flags made while this screen was away
        // show up when it returns.
        checkVulnerabilities();
        super.onResume();
    }
}
