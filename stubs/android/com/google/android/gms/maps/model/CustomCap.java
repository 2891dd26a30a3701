// Stand-in for Google Play services maps: com.google.android.gms.maps.model.CustomCap (a bitmap polyline end).
package com.google.android.gms.maps.model;

public final class CustomCap extends Cap {
    public final BitmapDescriptor bitmapDescriptor;

    public CustomCap(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }
}
