// Stand-in for Google Play services maps: com.google.android.gms.maps.model.Cap (a polyline end).
package com.google.android.gms.maps.model;

public class Cap {
}
