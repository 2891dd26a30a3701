/*
 * Place-name autocomplete. Each text change builds a Places Autocomplete query, and FetchUrlTask
 * downloads the response off the main thread. When the download finishes, FetchUrlTask starts a
 * ParseResultTask that turns the JSON into a list of string maps. Mode 0 installs a PlacesAdapter
 * on the text view. The integer mode given to each task's constructor is carried through the
 * chain: 0 means predictions and 1 means coordinates. Only mode 0 changes the UI, and choosing a
 * suggestion only logs its place_id.
 */
package www.kstransfer.com.kstransfer;

import android.support.v7.app.AppCompatActivity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.directions.PostRequest;
import app.home.drawer.PlacesAdapter;
import app.places.parse.GeoParser;
import app.places.parse.PlacesParser;

import www.kstransfer.com.R;

public class Example_autocomplete_Activity extends AppCompatActivity {

    public AutoCompleteTextView placesView;
    public FetchUrlTask fetchTask;
    public ParseResultTask placesParseTask, geoParseTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.example_autocomplete_layout);
        placesView = findViewById(R.id.atv_places);
        // A threshold of 1 lets the dropdown appear after the first typed character.
        placesView.setThreshold(1);

        placesView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new task is made on every change because an AsyncTask instance can execute
                // only once. Earlier tasks are not cancelled, and each one that finishes installs
                // its own adapter.
                fetchTask = new FetchUrlTask(0);
                // Uri.encode escapes spaces and reserved characters, so "New Delhi" becomes
                // "New%20Delhi".
                String placesText = Uri.encode(s.toString());
                String parameters = "input=" + placesText;
                String types = "types=geocode";
                String sensor = "sensor=false";
                String key = "key=" + "YOUR_GOOGLE_PLACES_API_KEY";
                parameters += "&" + types;
                parameters += "&" + sensor;
                parameters += "&" + key;
                String url = "https://maps.googleapis.com/maps/api/place/autocomplete/json?" + parameters;
                // Replaces the key parameter before logging, so the key value does not reach the
                // log.
                Log.e("url", url.replace(key, "key=***"));
                fetchTask.execute(new String[]{url});

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        placesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                ListView listView = (ListView) parent;
                // This cast holds only after a mode 0 parse has installed a PlacesAdapter, whose
                // places list is indexed the same way as the dropdown rows.
                PlacesAdapter placesAdapter = (PlacesAdapter) parent.getAdapter();
                Log.e("index", placesAdapter.getItem(index) + "   " + placesAdapter.places.get(index).get("place_id"));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    public class FetchUrlTask extends AsyncTask {
        /**
         * Mode 0 runs the predictions parse, mode 1 runs the coordinates parse, and any other
         * value does nothing after the download.
         */
        public int taskMode = 0;

        public FetchUrlTask(int mode) {
            super();
            this.taskMode = mode;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // params is the String[] passed to execute, and only its first element is used.
            String[] url = (String[]) params;
            String data = "";
            try {
                data = fetchUrl(Example_autocomplete_Activity.this, url[0]);
            } catch (Exception e) {
                Log.e("Background Task", e.toString());
            }
            return data;
        }

        @Override
        public void onPostExecute(Object result) {
            String resultString = (String) result;
            super.onPostExecute(result);
            switch (this.taskMode) {
                case 0:
                    placesParseTask = new ParseResultTask(0);
                    placesParseTask.execute(new String[]{resultString});
                    break;
                case 1:
                    geoParseTask = new ParseResultTask(1);
                    geoParseTask.execute(new String[]{resultString});
                    break;
                default:
            }
        }
    }


    /**
     * Opens a connection to the URL after passing it through PostRequest.mapUrl, reads the whole
     * body and returns it. Errors during the request are logged and give "", while an IOException
     * from closing the stream in finally still propagates.
     */
    public static String fetchUrl(Example_autocomplete_Activity activity, String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(PostRequest.mapUrl(strUrl));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine removes line breaks and none are added back, so the body comes back as one
            // line, which JSON parsing accepts.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
            Log.d("Exception w", e.toString());
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            urlConnection.disconnect();
        }
        return data;
    }


    public class ParseResultTask extends AsyncTask {
        public int taskMode = 0;

        public ParseResultTask(int mode) {
            super();
            this.taskMode = mode;
        }

        @Override
        public Object doInBackground(Object[] params) {
            String[] jsonData = (String[]) params;
            JSONObject jObject;
            // Stays null when parsing throws or the mode is neither 0 nor 1.
            List<HashMap<String, String>> result = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                switch (taskMode) {
                    case 0:
                        PlacesParser placesParser = new PlacesParser();
                        result = placesParser.parsePredictions(jObject);
                        break;
                    case 1:
                        GeoParser geoParser = new GeoParser();
                        result = geoParser.parseLatLng(jObject);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }
            return result;
        }

        @Override
        public void onPostExecute(Object result) {
            List<HashMap<String, String>> resultObject = (List<HashMap<String, String>>) result;

            switch (this.taskMode) {
                case 0:
                    // A null result skips the update, so the previous suggestions stay in place.
                    if (resultObject == null) {
                        break;
                    }
                    PlacesAdapter adapter = new PlacesAdapter(Example_autocomplete_Activity.this, resultObject);
                    Log.e("result size", resultObject.size() + "  result sizeee");
                    placesView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                // Mode 1 results are parsed but not used here.
                case 1:
                default:
                    break;
            }
        }
    }


}
