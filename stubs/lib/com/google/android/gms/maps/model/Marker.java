// Stand-in for the Google Maps SDK (play-services-maps, which draws through Google Play services, absent here): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    /** The map that holds the marker (the stand-in's GoogleMap). */
    public interface Owner {
        void remove(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void changed();
    }

    private final MarkerOptions options;
    private final Owner owner;
    private Object tag;

    public Marker(MarkerOptions options, Owner owner) {
        this.options = new MarkerOptions().position(options.getPosition()).icon(options.getIcon()).title(options.getTitle())
                .zIndex(options.getZIndex()).anchor(options.getAnchorU(), options.getAnchorV());
        this.owner = owner;
    }

    /** What the marker is now, for the map's drawing. */
    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public void setTitle(String title) {
        options.title(title);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
        owner.changed();
    }

    public void remove() {
        owner.remove(this);
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return owner.isInfoWindowShown(this);
    }
}
