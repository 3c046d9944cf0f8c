/*
 * Stand-in for Google Maps' GoogleMap (not the real renderer): keeps the camera (target and
 * zoom), the markers and the listeners of one map, and shows the markers as views in its
 * MapView. Camera moves, animated or not, apply at once. Use it on the main thread.
 */
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        /** Returns true when it handled the click; otherwise the camera moves to the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    /** The markers on the map, with their icons (null for the default one). */
    private final Map<Marker, BitmapDescriptor> markers = new LinkedHashMap<>();
    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void onMarkerMoved(Marker marker) {
            if (markers.containsKey(marker) && view != null) {
                view.placeMarkers();
            }
        }

        @Override
        public void onMarkerRemoved(Marker marker) {
            if (markers.containsKey(marker)) {
                markers.remove(marker);
                if (view != null) {
                    view.removeMarkerView(marker);
                }
            }
        }
    };

    private MapView view;
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(Context context) {
        this.context = context;
    }

    /** Shows this map (and its markers) in view from now on. */
    void attach(MapView newView) {
        detach();
        view = newView;
        view.setMap(this);
        for (Map.Entry<Marker, BitmapDescriptor> entry : markers.entrySet()) {
            view.addMarkerView(entry.getKey(), iconDrawable(entry.getValue()));
        }
    }

    void detach() {
        if (view != null) {
            view.removeAllMarkerViews();
            view.setMap(null);
            view = null;
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION to switch on, as the real map does. */
    public void setMyLocationEnabled(boolean enabled) {
        // When permission is held, nothing else happens here; the real map then shows the
        // my-location dot and button.
        if (enabled
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException(
                    "The my-location layer needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.put(marker, options.getIcon());
        if (view != null) {
            view.addMarkerView(marker, iconDrawable(options.getIcon()));
        }
        return marker;
    }

    /** Takes every marker off the map. */
    public void clear() {
        markers.clear();
        if (view != null) {
            view.removeAllMarkerViews();
        }
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        if (!Float.isNaN(update.zoom)) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        if (view != null) {
            view.placeMarkers();
        }
    }

    /** Moves at once; callback.onFinish() is then posted to the main looper. */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // durationMs is ignored and onCancel is never called; the real map animates over that time
        // and calls onCancel when another camera change interrupts it.
        moveCamera(update);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    /** The projection for the camera and view size of now. */
    public Projection getProjection() {
        int width = view == null ? 0 : view.getWidth();
        int height = view == null ? 0 : view.getHeight();
        return new Projection(getCameraPosition(), width, height);
    }

    void onMapViewClicked() {
        if (mapClickListener != null) {
            // The camera target is passed whatever point was tapped; the real map passes the
            // tapped point.
            mapClickListener.onMapClick(target);
        }
    }

    void onMarkerViewClicked(Marker marker) {
        if (!markers.containsKey(marker)) {
            return;
        }
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            // Only the camera moves here; by default the real map also opens the marker's info
            // window.
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    private Drawable iconDrawable(BitmapDescriptor icon) {
        return icon == null ? null : icon.loadDrawable(view.getContext());
    }
}
