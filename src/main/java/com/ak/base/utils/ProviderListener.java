/*
 * Receives location updates for LocationHelper and makes each registration one-shot. The first fix
 * is copied as strings into the helper's latitude and longitude, then the listener removes itself
 * from all providers.
 */
package com.ak.base.utils;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class ProviderListener implements LocationListener {
    private LocationHelper helper;

    ProviderListener(LocationHelper locationHelper) {
        helper = locationHelper;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            helper.latitude = String.valueOf(location.getLatitude());
            helper.longitude = String.valueOf(location.getLongitude());
        }

        // Unregistering after the first callback stops further updates; LocationHelper posts a new
        // request when it next finds no last-known fix.
        LocationHelper.removeUpdates(this);
    }

    /**
     * Status changes and provider enable or disable events are ignored.
     */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
