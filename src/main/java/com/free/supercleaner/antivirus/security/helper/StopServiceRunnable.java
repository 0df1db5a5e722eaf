/*
 * Stops the wrapped CleanerService when run; CleanerService posts it five seconds after a clean
 * finishes.
 */
package com.free.supercleaner.antivirus.security.helper;

class StopServiceRunnable implements Runnable {
    final CleanerService service;

    StopServiceRunnable(CleanerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.stopSelf();
    }
}
