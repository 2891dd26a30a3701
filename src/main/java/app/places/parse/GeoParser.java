package app.places.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoParser {
    /**
     * Receives a JSONObject and returns a list
     */
    public List<HashMap<String, String>> parseLatLng(JSONObject jObject) {

        // When result, geometry or location is missing the list comes back empty; a whole number
        // such as 10 reads as 10.0.
        Double lat = 0.0, lng = 0.0;
        HashMap<String, String> latlng = new HashMap<String, String>();
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            lat = jObject.getJSONObject("result")
                    .getJSONObject("geometry").getJSONObject("location").getDouble("lat");
            lng = jObject.getJSONObject("result")
                    .getJSONObject("geometry").getJSONObject("location").getDouble("lng");
        } catch (JSONException e) {
            e.printStackTrace();
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }

        // Example: a latitude of 51.5 is stored as the string "51.5".
        latlng.put("lat", Double.toString(lat));
        latlng.put("lng", Double.toString(lng));
        list.add(latlng);
        return list;
    }

}
