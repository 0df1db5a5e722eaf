/*
 * Builds the vulnerabilities screen once, in onCreate: it reads the entries for this SDK level,
 * drops the ones AppPrefs stores as fixed, and inflates one row per remaining entry into a
 * vertical list. Each row's fixed button gets a listener that holds the item and its row, and the
 * back button gets its own listener.
 */
package com.free.supercleaner.antivirus.security;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.supercleaner.antivirus.security.blacklist.BlacklistFileStore;
import com.free.supercleaner.antivirus.security.blacklist.VulnerabilityItem;
import com.free.supercleaner.antivirus.security.metrics.AnalyticsHelper;
import com.free.supercleaner.antivirus.security.prefs.AppPrefs;

import java.util.List;

/**
 * Lists the entries of vulnerabilities.xml for the running SDK level that are not yet marked
 * fixed, each with a control to mark it fixed.
 */
public class VulnerabilitiesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.logActivityCreated(this);
        setContentView(R.layout.activity_vulnerabilities);

        LinearLayout list = (LinearLayout) findViewById(R.id.ll_vulnerabilities);
        LayoutInflater inflater = getLayoutInflater();
        // The entries are read again each time the screen is created, with the running SDK level
        // passed as the filter.
        List<VulnerabilityItem> vulnerabilities =
                BlacklistFileStore.readEntries(this, "vulnerabilities.xml", Build.VERSION.SDK_INT);
        for (VulnerabilityItem item : vulnerabilities) {
            // An entry is skipped when its package name is flagged as fixed, so an entry marked
            // fixed earlier is left out the next time the screen opens.
            if (AppPrefs.isVulnerabilityFixed(this, item.getPackageName())) {
                continue;
            }
            // With attachToRoot false, the row gets layout params from the list but is not added
            // to it yet; addView below adds it exactly once.
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.item_vulnerability, list, false);
            ((TextView) row.findViewById(R.id.tv_vuln_name)).setText(item.getPackageName());
            ((TextView) row.findViewById(R.id.tv_vuln_text)).setText(item.getText());
            row.findViewById(R.id.btn_vuln_fixed)
                    .setOnClickListener(new VulnerabilityFixedClickListener(this, item, row));
            list.addView(row);
        }

        // The back listener is set after the rows are built, whether the list ends up empty or
        // not.
        findViewById(R.id.btn_back).setOnClickListener(new VulnerabilitiesBackClickListener(this));
    }
}
