/*
 * Opens a WheelPicker set to the pickup date and time shown in dateandtimetxt, with OKAY and
 * CANCEL labels from resources and a DateSelectionListener bound to the activity.
 */
package app.ui.handlers;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.wheel.WheelPicker;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripDatePickerClickListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripDatePickerClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String strStartDate = this.activity.dateandtimetxt.getText().toString().trim();
        // Locale.US keeps month names such as Jan parsing the same whatever the device language.
        try {
            // The pickup text is in dd-MMM-yyyy hh:mm a form (as refreshSummary and
            // DateSelectionListener write it). Any other text throws, is caught below, and no picker opens.
            Date mIndate = new SimpleDateFormat("dd-MMM-yyyy hh:mm a", Locale.US).parse(strStartDate);
            Calendar init = Calendar.getInstance();
            init.setTime(mIndate);
            // The current time and the parsed pickup time both go to show, with the current time
            // first.
            Calendar now = Calendar.getInstance();
            // A new builder and listener are made on each click.
            WheelPicker.Builder builder = new WheelPicker.Builder(activity, new DateSelectionListener(activity));
            builder.confirmText = activity.getResources().getString(R.string.OKAY);
            builder.cancelText = activity.getResources().getString(R.string.CANCEL);
            builder.build().show(activity, now, init);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
