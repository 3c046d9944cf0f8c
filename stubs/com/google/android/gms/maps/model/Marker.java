/*
 * Stand-in for Google Maps' Marker (not the real SDK): a pin on the map stand-in. Moving or
 * removing it is passed on to the map that shows it, which moves or takes away its view.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map that shows a marker (implemented by the GoogleMap stand-in). */
    public interface Host {
        void onMarkerMoved(Marker marker);

        void onMarkerRemoved(Marker marker);
    }

    private final Host host;
    private final String title;
    private final String snippet;
    private volatile LatLng position;

    public Marker(MarkerOptions options, Host host) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("A marker needs a position");
        }
        this.host = host;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("A marker needs a position");
        }
        this.position = position;
        host.onMarkerMoved(this);
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        host.onMarkerRemoved(this);
    }

    @Override
    public String toString() {
        return "Marker(" + title + " at " + position + ")";
    }
}
