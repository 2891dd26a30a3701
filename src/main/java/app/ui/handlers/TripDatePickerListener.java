/*
 * Opens the wheel date-time picker for a trip, with OK and Cancel texts taken from resources. It
 * passes both the current time and a time one hour ahead to show. The picked values go to
 * TripDateTimeCallback. Any exception is printed, and in that case the picker is not shown.
 */
package app.ui.handlers;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.ui.wheel.WheelPicker;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripActivity;

public class TripDatePickerListener implements View.OnClickListener {
    public final TripActivity activity;

    public TripDatePickerListener(TripActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Date date = new Date();
            // 60*60*1000 is 3,600,000 ms, which is one hour.
            date.setTime(System.currentTimeMillis()+(60*60*1000));
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
            // Formatting and re-parsing with a minute-level pattern drops seconds and
            // milliseconds, so 10:42:37.512 becomes 10:42:00.000.
            Date convertedDate = dateFormat.parse(dateFormat.format(date));
            Calendar cal = Calendar.getInstance();
            cal.setTime((convertedDate));

            Calendar now = Calendar.getInstance();
            WheelPicker.Builder builder = new WheelPicker.Builder(activity, new TripDateTimeCallback(activity));
            builder.confirmText = activity.getResources().getString(R.string.OKAY);
            builder.cancelText = activity.getResources().getString(R.string.Cancel);
            builder.build().show(activity, now, cal);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
