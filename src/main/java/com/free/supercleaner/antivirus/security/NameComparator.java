/*
 * Provides an alphabetical order for sorting scan result items, so "adblock" sorts before "Maps"
 * because case is ignored.
 */
package com.free.supercleaner.antivirus.security;

import com.free.supercleaner.antivirus.security.adapter.AppsListItem;

import java.util.Comparator;

//orders the results by app name, ignoring case
class NameComparator implements Comparator<AppsListItem> {
    final ScanResultsActivity activity;

    NameComparator(final ScanResultsActivity activity){
        this.activity = activity;
    }

    /**
     * Equal names apart from case, such as "Maps" and "maps", give 0; a null name on either item
     * throws.
     */
    @Override
    public int compare(AppsListItem first, AppsListItem second) {
        return first.getApplicationName().compareToIgnoreCase(second.getApplicationName());
    }
}
