// Stand-in for Google Play services maps: com.google.android.gms.maps.UiSettings (keeps the switches).
package com.google.android.gms.maps;

/**
 * Setters only store flags here; in Google Maps they change map controls.
 */
public final class UiSettings {
    private boolean compass = true, myLocationButton = true, zoomGestures = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButton;
    }
}
