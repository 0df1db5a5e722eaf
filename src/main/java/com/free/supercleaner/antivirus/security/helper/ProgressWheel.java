/*
 * Subclass of the library wheel with the two-argument constructor that layouts inflate through;
 * startSpinning is another name for the library's spin.
 */
package com.free.supercleaner.antivirus.security.helper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinning arc of the scan screens, drawn by materialish-progress's wheel.
 */
public class ProgressWheel extends com.pnikosis.materialishprogress.ProgressWheel {

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startSpinning() {
        spin();
    }
}
