/*
 * Callback that receives progress as a float ratio.
 */
package com.free.supercleaner.antivirus.security.helper;

public interface ProgressListener {
    void onProgress(float ratio);
}
