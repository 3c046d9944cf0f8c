/*
 * Stand-in for Google Maps' map view (not the real renderer): draws no map, but shows each
 * marker of its GoogleMap as a small ImageView (the marker's icon, or a plain red dot), whose
 * bottom centre sits at the marker's projected point and whose content description is the
 * marker's title. Clicking a marker view clicks the marker; clicking the view clicks the map.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.maps.model.Marker;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapView extends FrameLayout {
    private final Map<Marker, ImageView> markerViews = new LinkedHashMap<>();
    private GoogleMap map;

    public MapView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (map != null) {
                    map.onMapViewClicked();
                }
            }
        });
    }

    void setMap(GoogleMap map) {
        this.map = map;
    }

    void addMarkerView(final Marker marker, Drawable icon) {
        if (icon == null) {
            int size = Math.round(16 * getResources().getDisplayMetrics().density);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize(size, size);
            icon = dot;
        }
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(icon);
        view.setContentDescription(marker.getTitle());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (map != null) {
                    map.onMarkerViewClicked(marker);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        markerViews.put(marker, view);
        place(map.getProjection(), marker, view);
    }

    void removeMarkerView(Marker marker) {
        ImageView view = markerViews.remove(marker);
        if (view != null) {
            removeView(view);
        }
    }

    void removeAllMarkerViews() {
        for (ImageView view : markerViews.values()) {
            removeView(view);
        }
        markerViews.clear();
    }

    /** Puts every marker view at its marker's point for the current camera and size. */
    void placeMarkers() {
        if (map == null) {
            return;
        }
        Projection projection = map.getProjection();
        for (Map.Entry<Marker, ImageView> entry : markerViews.entrySet()) {
            place(projection, entry.getKey(), entry.getValue());
        }
    }

    private static void place(Projection projection, Marker marker, ImageView view) {
        Point point = projection.toScreenLocation(marker.getPosition());
        Drawable icon = view.getDrawable();
        int width = Math.max(0, icon.getIntrinsicWidth());
        int height = Math.max(0, icon.getIntrinsicHeight());
        view.setTranslationX(point.x - width / 2f);
        view.setTranslationY(point.y - height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeMarkers();
    }
}
