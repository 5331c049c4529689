/*
 * Moves a map marker toward a target by reposting one Runnable per frame until elapsed time
 * reaches a fixed duration. The maps-library variant uses a LatLngInterpolator with ease-in-out
 * timing over 10 s. The osmdroid variant blends latitude and longitude linearly over 5 s and
 * redraws the map each frame. Progress comes from uptimeMillis, so late frames do not stretch the
 * total duration.
 */
package net.dorsatro.utils;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

public class MarkerAnimation {
    public static void animateMarkerToGB(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        final LatLng startPosition = marker.getPosition();
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        final float durationInMs = 10000;

        handler.post(new Runnable() {
            long elapsed;
            float t;
            float v;

            @Override
            public void run() {
                // Calculate progress using interpolator
                elapsed = SystemClock.uptimeMillis() - start;
                t = elapsed / durationInMs;
                // At 5000 ms elapsed, t is 0.5 and the accelerate-decelerate curve gives v of 0.5,
                // while near both ends v changes more slowly than t.
                v = interpolator.getInterpolation(t);
                marker.setPosition(latLngInterpolator.interpolate(v, startPosition, finalPosition));
                // Repeat till progress is complete.
                if (t < 1) {
                    // Posts roughly 60 times a second and stops after the first frame where t
                    // reaches 1.
                    handler.postDelayed(this, 16);
                }
            }
        });
    }

    public static void animateMarkerToOSM(final org.osmdroid.views.overlay.Marker marker, final MapView map, final GeoPoint toPosition) {

        // Binds to the calling thread's looper, so the caller needs a thread that has one.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        Point point = proj.toPixels(marker.getPosition(), null);
        // The round trip through screen pixels snaps the start point to the current projection's
        // pixel grid.
        final IGeoPoint startGeoPoint = proj.fromPixels(point.x, point.y);
        final long duration = 5000;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                // Blends linearly in degrees, so at t=0.25 the marker sits a quarter of the way
                // along each axis rather than on a great circle.
                double lng = t * toPosition.getLongitude() + ((1 - t) * startGeoPoint.getLongitude());
                double lat = t * toPosition.getLatitude() + ((1 - t) * startGeoPoint.getLatitude());
                marker.setPosition(new GeoPoint(lat, lng));
                if (t < 1.0) {
                    // Post again 15ms later.
                    handler.postDelayed(this, 15);
                }
                map.postInvalidate();
            }
        });
    }
}
