/*
 * Mutable holder filled by its constructor, with public fields and no checks; for example, 4 files
 * scanned with 2 flagged gives count 4 and a file list of two.
 */
package com.free.supercleaner.antivirus.security.helper;

import java.io.File;
import java.util.List;

/**
 * The outcome of a file scan: whether it ran, why not, the flagged files and the files scanned.
 */
public class ScanResult {
    public boolean success;
    public String error;
    public List<File> file;
    public int count;

    public ScanResult(boolean success, String error, List<File> file, int count) {
        this.success = success;
        this.error = error;
        this.file = file;
        this.count = count;
    }
}
