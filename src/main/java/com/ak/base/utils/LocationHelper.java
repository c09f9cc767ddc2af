/*
 * Supplies cached, non-live location values from a singleton created eagerly. Callers name the
 * providers to use with enableProviders. Each getter then calls getBestLocation, which asks for
 * the last known fix in GPS, network, passive order; when there is none, it posts a message so a
 * background HandlerThread registers for updates. ProviderListener writes latitude and longitude
 * into this object when a fix arrives. Every system call is gated by a permission check, and
 * exceptions are logged and swallowed.
 */
package com.ak.base.utils;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.ak.base.context.AppContext;
import com.ak.base.log.AkLog;

/**
 * 注意： 该类仅提供非实时定位.
 */
public final class LocationHelper {
    /**
     * Built during class initialisation, so the location thread starts and the first update
     * request is queued as soon as the class loads.
     */
    private static LocationHelper instance = new LocationHelper();

    private LocationHelper() {
        getLocationManager();

        initLocationThread();
        // Message 0 runs requestAllUpdates on the location thread; only providers already in the
        // enabled list when it is handled get registered.
        handler.sendMessage(handler.obtainMessage(0));
    }

    /**
     * A single listener instance serves every provider, so removing it drops all of its
     * registrations at once.
     */
    private LocationListener listener = new ProviderListener(this);

    /**
     * Providers permitted through enableProviders; written by callers and read on the location
     * thread.
     */
    private static ArrayList<String> providers = new ArrayList();
    static LocationManager locationManager;
    private HandlerThread locationThread = null;
    private Handler handler = null;

    /**
     * Package-visible so ProviderListener can store a new fix; both keep the last known value and
     * start as the string 0.0.
     */
    String latitude = "0.0";
    String longitude = "0.0";
    private float accuracy = 0.0F;
    private float speed = 0.0F;
    private long time = 0L;
    private double altitude = 0.0D;

    /**
     * GPS and passive need only the fine permission, while network needs both fine and coarse. Any
     * other provider name, a missing manager or a failure gives null.
     */
    public static Location getLastKnownLocation(String provider) {
        Location location = null;

        try {
            if (getLocationManager() != null) {
                if (LocationManager.GPS_PROVIDER.equals(provider) || LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    if (hasFinePermission("getLastKnownLocation")) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                } else {
                    if (LocationManager.NETWORK_PROVIDER.equals(provider) && hasLocationPermissions("getLastKnownLocation")) {
                        location = locationManager.getLastKnownLocation(provider);
                    }
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }

        return location;
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    /**
     * Unregisters the listener from every provider it was registered with, but only when both
     * location permissions pass.
     */
    static void removeUpdates(LocationListener listener) {
        try {
            if (hasLocationPermissions("removeUpdates") && getLocationManager() != null) {
                locationManager.removeUpdates(listener);
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
    }

    private void requestAllUpdates() {
        requestProviderUpdates(LocationManager.GPS_PROVIDER, true);
        requestProviderUpdates(LocationManager.NETWORK_PROVIDER, false);
        requestProviderUpdates(LocationManager.PASSIVE_PROVIDER, true);
    }

    /**
     * Registers only when the provider was enabled here and the system reports it as currently
     * enabled. Updates come at most every 10000 ms or 1 m of movement and are delivered on the
     * location thread's looper.
     */
    private void requestProviderUpdates(String provider, boolean needFinePermission) {
        try {
            if (providers.contains(provider) && getLocationManager() != null) {
                List<String> list = locationManager.getProviders(true);
                if (list != null && list.contains(provider) && (needFinePermission ? hasFinePermission("requestLocationUpdates ".concat(provider)) : hasLocationPermissions("requestLocationUpdates ".concat(provider)))) {
                    locationManager.requestLocationUpdates(provider, 10000L, 1.0F, listener, locationThread.getLooper());
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }
    }

    /**
     * Adds each name once, keeping insertion order; names already present are ignored.
     */
    public static void enableProviders(String... strings) {
        for (int i = 0; i < strings.length; ++i) {
            String string = strings[i];
            if (!providers.contains(string)) {
                providers.add(string);
            }
        }
    }

    /**
     * True only when both the fine and the coarse location permission pass AppContext's check for
     * the named API.
     */
    static boolean hasLocationPermissions(String apiName) {
        return AppContext.checkPermissions(apiName, "android.permission.ACCESS_FINE_LOCATION")
                && AppContext.checkPermissions(apiName, "android.permission.ACCESS_COARSE_LOCATION");
    }

    private static boolean hasFinePermission(String apiName) {
        return AppContext.checkPermissions(apiName, "android.permission.ACCESS_FINE_LOCATION");
    }

    /**
     * Fetched lazily from AppContext and kept in the static field; if AppContext returns null, the
     * fetch is repeated on the next call.
     */
    static LocationManager getLocationManager() {
        if (locationManager == null) {
            locationManager = AppContext.getLocationManager();
        }

        return locationManager;
    }

    private void initLocationThread() {
        locationThread = new HandlerThread("locationThread");
        locationThread.setUncaughtExceptionHandler(new ThreadExceptionHandler());
        locationThread.start();
        // Bound to the new thread's looper, so registration and listener callbacks run off the
        // caller's thread.
        handler = new Handler(locationThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // registers the location updates on the location thread
                requestAllUpdates();
            }
        };
    }

    /**
     * Returns null at once when no provider is enabled. Otherwise the first non-null fix wins:
     * with GPS and network enabled but no GPS fix, the network fix is used. When all are null a
     * new registration request is posted, so a later call may find a fix.
     */
    private Location getBestLocation() {
        Location location = null;

        try {
            if (providers.size() == 0) {
                AkLog.devDebug("Are you set any location provider? Return null.");
                return null;
            }

            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                location = getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                location = getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (location == null && providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                location = getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            if (location == null) {
                // The handler is normally created by the constructor; if it is absent, this call
                // only creates the thread and sends no request.
                if (handler == null) {
                    initLocationThread();
                } else {
                    handler.sendMessage(handler.obtainMessage(0));
                }
            }
        } catch (Throwable e) {
            AkLog.devThrowable(e);
        }

        return location;
    }

    /**
     * Each getter calls getBestLocation separately, so values read by consecutive getters may come
     * from different fixes; the field keeps its old value when no fix is found.
     */
    public final String getLatitude() {
        Location location = this.getBestLocation();
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
        }

        return latitude;
    }

    public final String getLongitude() {
        Location location = this.getBestLocation();
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
        }

        return longitude;
    }

    /**
     * Accuracy, speed and altitude change only when the fix carries that value; otherwise the
     * previous value, initially zero, is returned.
     */
    public final float getAccuracy() {
        Location location = this.getBestLocation();
        if (location != null && location.hasAccuracy()) {
            accuracy = location.getAccuracy();
        }

        return accuracy;
    }

    public final float getSpeed() {
        Location location = this.getBestLocation();
        if (location != null && location.hasSpeed()) {
            speed = location.getSpeed();
        }

        return speed;
    }

    /**
     * Fix time in milliseconds since the epoch, or 0 until a fix has been seen.
     */
    public final long getTime() {
        Location location = this.getBestLocation();
        if (location != null) {
            time = location.getTime();
        }

        return time;
    }

    public final double getAltitude() {
        Location location = this.getBestLocation();
        if (location != null && location.hasAltitude()) {
            altitude = location.getAltitude();
        }

        return altitude;
    }
}
