/*
 * Handles item clicks from an adapter view; the callback takes no action on any click.
 */
package www.kstransfer.com.kstransfer;

import android.view.View;
import android.widget.AdapterView;

public class PlaceItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }
}
