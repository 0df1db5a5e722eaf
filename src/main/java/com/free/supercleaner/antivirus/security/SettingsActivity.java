/*
 * Shows the preference screen built from R.xml.preferences; PreferenceActivity stores each change
 * itself, so no code here reads or writes values.
 */
package com.free.supercleaner.antivirus.security;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The install check, the scan reminder and its interval, kept in the default shared preferences.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
