/*
 * Turns a place-autocomplete JSON response into a list of string maps, one for each readable entry
 * of its predictions array. parsePredictions walks the array and hands each element to
 * parsePrediction. parsePrediction copies the description, place id and reference, plus main and
 * secondary text when structured_formatting is present.
 */
package app.places.parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesParser {
    public List<HashMap<String, String>> parsePredictions(JSONObject jObject) {
        JSONArray jPlaces = null;
        try {
            // Retrieves all the elements in the 'predictions' array
            jPlaces = jObject.getJSONArray("predictions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A missing predictions array leaves jPlaces null, which gives an empty list instead of an
        // exception.
        int datalength = jPlaces != null ? jPlaces.length() : 0;
        List<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < datalength; i++) {
            // Parse each prediction JSON object
            try {
                // A JSONException here is logged and that element is skipped.
                list.add(parsePrediction((JSONObject) jPlaces.get(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }


    public final HashMap<String, String> parsePrediction(JSONObject jPlace) {
        HashMap<String, String> place = new HashMap<>();
        String description = "";
        String id = "";
        String reference = "";
        // Extracting Place description, if available
        description = jPlace.optString("description");
        // Extracting Place ID, if available
        id = jPlace.optString("place_id");
        // Extracting Place Reference, if available
        reference = jPlace.optString("reference");


        // optString returns an empty string for a missing key, so description, _id and reference
        // are always present. The place id is stored under _id.
        place.put("description", description);
        place.put("_id", id);
        place.put("reference", reference);
        JSONObject structuredJson =
                jPlace.optJSONObject("structured_formatting");
        // Extracting the Main Text in structured_formatting, if available
        if (structuredJson != null) {
            // main_text and secondary_text are added only when structured_formatting is an object;
            // otherwise these keys are absent.
            place.put("main_text", structuredJson.optString("main_text"));
            place.put("secondary_text", structuredJson.optString("secondary_text"));
            place.put("reference", reference);
        }
        return place;
    }
}
