/*
 * Handles a tap on a row of the car list for the host car category activity. It copies the chosen
 * car's tax percentage, base fare, driver and night allowances and booking price into PrefsStore,
 * then opens ConfomtionActivity with the car's name, seater count, price and id, and "AC" as the
 * AC flag. When the stored trip type is "1", it first parses the stored leave and return times and
 * logs their difference. Both branches then start the same intent.
 */
package app.ui.handlers;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.directions.PrefsStore;
import www.kstransfer.com.kstransfer.CarCategory2_activity;
import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class CarItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Host activity; its carsAvailable list supplies every value this listener stores or passes
     * on.
     */
    public final CarCategory2_activity activity;

    public CarItemClickListener(CarCategory2_activity host) {
        activity=host;
    }

    /**
     * position indexes carsAvailable, so that list must match the rows the adapter shows.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Log.e("base fare",activity.carsAvailable.get(position).baseFareKm);

        // These keys are written before ConfomtionActivity is started, so they are already in
        // PrefsStore when it opens.
        PrefsStore.putString(activity, "TAX_PERCENTAGE", activity.carsAvailable.get(position).taxPercentage);
        PrefsStore.putString(activity, "base_far_km", activity.carsAvailable.get(position).baseFareKm);
        PrefsStore.putString(activity, "driver_allownce", activity.carsAvailable.get(position).driverAllowance);
        PrefsStore.putString(activity, "night_allownce", activity.carsAvailable.get(position).nightAllowance);
        PrefsStore.putString(activity, "CAR_BOOK_PRICE", activity.carsAvailable.get(position).bookPrice);

        if (PrefsStore.getString(activity, "car_trip_type").equals("1")) {
            Date leaveDate = null,returnDate = null;
            String leaveTime = PrefsStore.getString(activity,"car_leave_on");
            String returnTime = PrefsStore.getString(activity,"car_leave_return_time");
            // Both stored times must match this pattern: two-digit day, three-letter month, comma,
            // year, then 12-hour time with AM or PM. A mismatch throws ParseException, which is
            // only printed, and the intent below is still started.
            SimpleDateFormat format = new SimpleDateFormat("dd MMM, yyyy hh:mm a",Locale.US);
            try {
                 leaveDate = format.parse (leaveTime);
                 returnDate = format.parse (returnTime);
                format.parse (format.format(new Date()));
                // The logged value is leave minus return in milliseconds, so it is negative when
                // the return time is later.
                Log.e("daysss",leaveDate.getTime() - returnDate.getTime()+"   ");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Every extra is read from the same carsAvailable entry, and is_ac_nonac is the
            // literal "AC" whatever car was tapped.
            activity.startActivity(new Intent(activity, ConfomtionActivity.class).putExtra("car", activity.carsAvailable.get(position).carName).putExtra("seater", activity.carsAvailable.get(position).seater).putExtra("carprice", activity.carsAvailable.get(position).carPrice).putExtra("is_ac_nonac", "AC").putExtra("car_id", activity.carsAvailable.get(position).carId));
        } else {
            activity.startActivity(new Intent(activity, ConfomtionActivity.class).putExtra("car", activity.carsAvailable.get(position).carName).putExtra("seater", activity.carsAvailable.get(position).seater).putExtra("carprice", activity.carsAvailable.get(position).carPrice).putExtra("is_ac_nonac", "AC").putExtra("car_id", activity.carsAvailable.get(position).carId));

        }
    }
}
