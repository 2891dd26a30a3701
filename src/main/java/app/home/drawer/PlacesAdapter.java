/*
 * Supplies place predictions, each a map of string fields, to a list that can be filtered by
 * prefix. The adapter draws from the current list in places. PlacesFilter matches the typed prefix
 * against each entry's description, ignoring case, on a worker thread. publishResults then swaps
 * the filtered list into places and refreshes the views. The first filter pass keeps the list held
 * at that moment in originalPlaces, so every later pass filters the full list rather than a
 * previous result.
 */
package app.home.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import www.kstransfer.com.R;

public class PlacesAdapter extends ArrayAdapter  {
    public List<HashMap<String, String>> places;
    public List<HashMap<String, String>> originalPlaces;
    public PlacesFilter placesFilter;

    public PlacesAdapter(Context context, List<HashMap<String, String>> places) {
        super(context, R.layout.adapter_places, places);
        placesFilter = new PlacesFilter();
        this.places = places;
    }

    @Override
    public String getItem(int position) {
        // Returns the description text, or an empty string when the map has no description.
        return places.get(position).get("description")==null?"" : places.get(position).get("description");
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Filter getFilter() {
        return placesFilter;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_places, parent, false);
        } else {
            view = convertView;
        }
        TextView txtplace = view.findViewById(R.id.txtplaceprimaryname);
        txtplace.setText(getItem(position));
        // The primary line ends up showing main_text; the secondary line shows secondary_text.
        txtplace.setText(places.get(position).get("main_text"));
        txtplace = view.findViewById(R.id.txtplacesecondryname);
        txtplace.setText(places.get(position).get("secondary_text"));
        return view;
    }

    public class PlacesFilter extends Filter {
        public Object lock = new Object();

        @Override
        public FilterResults performFiltering(CharSequence prefix) {

            FilterResults results = new FilterResults();
            // On the first pass originalPlaces refers to the same list object as places, not a
            // copy. publishResults later assigns a new list to places, so this reference keeps the
            // full list.
            if (originalPlaces == null) {
                synchronized (lock) {
                    originalPlaces = new ArrayList<>();
                    originalPlaces = places;
                }
            }
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = originalPlaces;
                    results.count = originalPlaces.size();
                }
            } else {
                // For example, prefix "Lon" becomes "lon". It matches the description "London, UK"
                // but not "New London".
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<HashMap<String,String> > filterPlace = new ArrayList<>();
                for (HashMap<String, String> place : originalPlaces) {
                    if (place.get("description") != null && place.get("description").toLowerCase().startsWith(prefixString)) {
                        filterPlace.add(place);
                    }
                }
                results.values = filterPlace;
                results.count = filterPlace.size();
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence prefix, FilterResults results) {
            if (results.values != null) {
                places = (ArrayList<HashMap<String,String> >) results.values;
            } else {
                places = null;
            }
            // A non-empty result redraws the list; zero matches invalidates it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
