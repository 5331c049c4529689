// Stand-in for osmbonuspack (org.osmdroid.bonuspack): not served by any registry here.
package org.osmdroid.bonuspack.clustering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

import java.util.ArrayList;

/**
 * An overlay that holds markers and draws them and passes taps to them. It does not merge nearby
 * markers into clusters: the radius, cluster icon, text paint and anchors are only kept.
 */
public class RadiusMarkerClusterer extends Overlay {

    /** Anchor of the cluster count text within the cluster icon (0..1). */
    public float mTextAnchorU = 0.5f;
    public float mTextAnchorV = 0.5f;

    private final ArrayList<Marker> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap clusterIcon;
    private int radius;
    private boolean animation;

    public RadiusMarkerClusterer(Context context) {
        super();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void add(Marker marker) {
        items.add(marker);
    }

    /** The markers added, in order. */
    public ArrayList<Marker> getItems() {
        return items;
    }

    public void setIcon(Bitmap icon) {
        this.clusterIcon = icon;
    }

    /** Cluster radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, Projection projection) {
        for (Marker marker : items) {
            if (marker.isEnabled()) {
                marker.draw(canvas, projection);
            }
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Marker marker = items.get(i);
            if (marker.isEnabled() && marker.onSingleTapConfirmed(event, mapView)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDetach(MapView mapView) {
        for (Marker marker : items) {
            marker.onDetach(mapView);
        }
        super.onDetach(mapView);
    }
}
