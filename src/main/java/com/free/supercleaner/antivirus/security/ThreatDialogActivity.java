/*
 * Builds the threat dialog from the package name in the starting intent and connects its two
 * buttons to listeners that receive this activity.
 */
package com.free.supercleaner.antivirus.security;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Opened by InstallServiceReceiver for a blacklisted package: names it and offers to uninstall
 * it or to ignore it.
 */
public class ThreatDialogActivity extends Activity {
    /**
     * The starter puts the package name under this key; a missing extra yields null, which is
     * passed unchanged to the text and to the uninstall listener.
     */
    public static final String EXTRA_PCK_NAME = "EXTRA_PCK_NAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_threat_dialog);
        String packageName = getIntent().getStringExtra(EXTRA_PCK_NAME);

        ((TextView) findViewById(R.id.tv_threat_package)).setText(
                getString(R.string.threat_malicious_app, packageName));
        findViewById(R.id.btn_uninstall).setOnClickListener(new ThreatUninstallClickListener(this, packageName));
        findViewById(R.id.btn_ignore).setOnClickListener(new ThreatIgnoreClickListener(this));
    }
}
