/*
 * Handles a date and time picked on the car trip screen. It rebuilds the date from its parts and
 * stores several formatted pieces plus the picked time text in preferences. It then fills the
 * basic charge dialog from the stored allowance values. The dialog's trip label depends on the
 * stored YOUTTRIP value, which RoundTripSelectListener writes.
 */
package app.ui.handlers;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.dialogs.BasicChargeDialog;
import app.directions.PrefsStore;
import app.ui.wheel.DateTimeWheel;
import www.kstransfer.com.kstransfer.CarTripActivity;

public class CarTripCallback implements DateTimeWheel.DatePickedListener {
    public final CarTripActivity activity;

    public CarTripCallback(CarTripActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDatePicked(int day, int month, int year, int hour, int minute, String amPm, String text) {
        Log.d("Response", "" + day + month + year);

        // The parts are joined without padding, so day 5 and month 3 end in "-3-5". The
        // "yyyy-MM-dd" pattern still reads this, because numeric fields accept fewer digits than
        // the pattern shows.
        String inputDate = year + "-" + month + "-" + day;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date d = format.parse(inputDate);

            // Example: day 5 and month 3 are stored as tempdate starting "03/05/", day "05" and
            // month "Mar".
            PrefsStore.putString(activity, "tempdate",  new SimpleDateFormat("MM/dd/yyyy",Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(activity, "day",  new SimpleDateFormat("dd",Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(activity, "month",  new SimpleDateFormat("MMM",Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(activity, "year",  new SimpleDateFormat("yyyy",Locale.ENGLISH).format(d));
            PrefsStore.putString(activity, "time", text);

            Log.d("Response", new SimpleDateFormat("dd",Locale.ENGLISH).format(d).toString() + new SimpleDateFormat("MMM",Locale.ENGLISH).format(d).toString()
                    + new SimpleDateFormat("yyyy",Locale.ENGLISH).format(d).toString() + new SimpleDateFormat("EEE",Locale.ENGLISH).format(d).toString());
            // Only a trimmed, case-insensitive match on "ROUND TRIP" selects the round-trip label;
            // any other stored text gets "ONE WAY".
            if (!PrefsStore.getString(activity, "YOUTTRIP").trim().equalsIgnoreCase("ROUND TRIP")) {
                BasicChargeDialog dialog = new BasicChargeDialog(activity);
                // The (int) cast drops the fraction, so a stored "250.75" shows as "₹ 250". A
                // value Double.parseDouble cannot read throws NumberFormatException, which the
                // ParseException catch below does not handle.
                String nightCharge = "₹ " + (int) Double.parseDouble(PrefsStore.getString(activity, "night_allownce"));
                String driverCharges = "₹ " + (int) Double.parseDouble(PrefsStore.getString(activity, "driver_allownce"));
                dialog.setDetails(nightCharge, driverCharges,"ONE WAY");
            } else {
                BasicChargeDialog dialog = new BasicChargeDialog(activity);
                String nightCharge = "₹ " + (int) Double.parseDouble(PrefsStore.getString(activity, "night_allownce"));
                String driverCharges = "₹ " + (int) Double.parseDouble(PrefsStore.getString(activity, "driver_allownce"));
                dialog.setDetails(nightCharge, driverCharges,"ROUND TRIP");
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
