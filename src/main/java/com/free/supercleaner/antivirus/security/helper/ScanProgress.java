/*
 * Mutable progress record that FileWalker updates in place and publishes after each file it
 * visits.
 */
package com.free.supercleaner.antivirus.security.helper;

public class ScanProgress {
    public String currentPath;
    public int scannedCount;
    public int junkCount;

    public ScanProgress(String currentPath, int scannedCount, int junkCount) {
        this.currentPath = currentPath;
        this.scannedCount = scannedCount;
        this.junkCount = junkCount;
    }
}
