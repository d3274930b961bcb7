package standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Play services' fused location provider, which this host lacks (there the client
 * fails with ApiException 17, SERVICE_INVALID, and never calls back). robolectric.properties names
 * it as the shadow of FusedLocationProviderClient: requestLocationUpdates hands the callback, on
 * the looper given, the device's newest fix as Robolectric's LocationManager holds it, and nothing
 * while the device has no fix.
 */
@Implements(value = FusedLocationProviderClient.class, isInAndroidSdk = false)
public class FusedLocationStandIn {

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : device.getProviders(true)) {
            Location fix = device.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        if (newest != null) {
            LocationResult result = LocationResult.create(Collections.singletonList(newest));
            new Handler(looper).post(() -> callback.onLocationResult(result));
        }
        return Tasks.forResult(null);
    }
}
