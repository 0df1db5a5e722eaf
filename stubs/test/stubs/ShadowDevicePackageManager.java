// Stand-in for the device's part of PackageManager.freeStorageAndNotify, which Robolectric leaves
// unfinished (it never calls the observer back). Freeing storage here empties the caches of the
// packages registered with stats and reports success to the observer.
package stubs;

import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageStats;
import android.os.RemoteException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.Map;

@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowDevicePackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        try {
            Field field = ShadowPackageManager.class.getDeclaredField("packageStatsMap");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<String, PackageStats> stats = (Map<String, PackageStats>) field.get(null);
            // Every registered package's cache is emptied whatever freeStorageSize asks for,
            // unlike Android, which clears cache files only until that much storage is free.
            for (PackageStats packageStats : stats.values()) {
                packageStats.cacheSize = 0;
            }
            if (observer != null) {
                observer.onRemoveCompleted(null, true);
            }
        } catch (ReflectiveOperationException | RemoteException e) {
            throw new IllegalStateException(e);
        }
    }
}
