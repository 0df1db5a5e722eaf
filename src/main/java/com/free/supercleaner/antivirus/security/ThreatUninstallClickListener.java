/*
 * Uninstall button of the threat dialog: it sends an ACTION_DELETE request for the package, then
 * finishes the dialog so it does not stay behind the system prompt.
 */
package com.free.supercleaner.antivirus.security;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

//asks Android to uninstall the malicious package
class ThreatUninstallClickListener implements View.OnClickListener{
    final ThreatDialogActivity activity;
    final String packageName;

    ThreatUninstallClickListener(final ThreatDialogActivity activity, final String packageName){
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onClick(View v) {
        // For example, "com.example.bad" becomes the URI "package:com.example.bad".
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        activity.finish();
    }
}
