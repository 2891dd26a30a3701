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

        // Both stay 0.0 when result, geometry or location is missing, or a value is not a Double,
        // such as an integer 10. The list then still holds exactly one map.
        Double lat = 0.0, lng = 0.0;
        HashMap<String, String> latlng = new HashMap<String, String>();
        List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        try {
            lat = (Double) jObject.getJSONObject("result")
                    .getJSONObject("geometry").getJSONObject("location").get("lat");
            lng = (Double) jObject.getJSONObject("result")
                    .getJSONObject("geometry").getJSONObject("location").get("lng");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a latitude of 51.5 is stored as the string "51.5".
        latlng.put("lat", Double.toString(lat));
        latlng.put("lng", Double.toString(lng));
        list.add(latlng);
        return list;
    }

}
