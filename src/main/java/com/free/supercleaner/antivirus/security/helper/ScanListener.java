/*
 * Callbacks FileScanTask makes on the main thread during a JunkScanner scan.
 */
package com.free.supercleaner.antivirus.security.helper;

public interface ScanListener {
    void onScanStart();

    void onScanResult(ScanResult result);

    void onScanProgress(ScanProgress progress);
}
