/*
 * Receives a date and time from the wheel picker on the trip confirmation screen and accepts it
 * only if it is at least 59 minutes ahead of now. The picked parts are rebuilt into a string and
 * parsed. Both that date and the current time are then formatted and reparsed at minute precision
 * before they are compared. On rejection the host's showDateError is called. On acceptance
 * onDateAccepted runs first, then the date is stored in PrefsStore under several formats and
 * echoed into dateandtimetxt.
 */
package app.ui.handlers;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.directions.PrefsStore;
import app.ui.wheel.DateTimeWheel;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class DateSelectionListener implements DateTimeWheel.DatePickedListener {
    public final TripConformationActivity activity;

    public DateSelectionListener(TripConformationActivity host) {
        activity=host;
    }

    @Override
    public void onDatePicked(int day, int month, int year, int hour, int minute, String amPm, String text) {
        Log.d("Response", "" + day + month + year);
        // Parts are joined without zero padding, so day 5, month 3, hour 9, minute 7 give
        // "5-3-<year> 9:7 AM". month must be 1-based, and hour must be on the 12-hour clock,
        // paired with amPm.
        String selected = day + "-" + month + "-" + year + " " + hour + ":" + minute + " " + amPm;
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        Date pickedDate = null;
        try {
            // A parse failure is swallowed here, and pickedDate stays null.
            pickedDate = sdf.parse(selected);
        } catch (Exception e) {

        }
        Calendar now = Calendar.getInstance();
        Date currentDate = now.getTime();

        System.out.println("Current time => " + currentDate);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        String formattedNow = df.format(currentDate);
        Log.e("date ", formattedNow + "    " + pickedDate.toString());
        String formattedPick = df.format(pickedDate);
        Date pickedTime = null, currentTime = null;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        // Formatting and then reparsing both times drops seconds and milliseconds, so their
        // difference is a whole number of minutes.
        try {
            pickedTime = format.parse(formattedPick);
            currentTime = format.parse(formattedNow);
            format.parse(format.format(new Date()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Example: with now at 10:00 AM and a pick of 10:58 AM, diff is 3,480,000 ms, below
        // 3,540,000, so it is rejected. A pick of 10:59 AM gives exactly 3,540,000 and is
        // accepted.
        long diff = pickedTime.getTime() - currentTime.getTime();
        Log.e("daysss  ", diff + "   ");
        // 59 minutes
        if (diff < 3540000L) {
            TripConformationActivity.showDateError(activity,"Selected date must be after 1 hour from current time");
            return;
        }

        TripConformationActivity.onDateAccepted(activity);

        try {
            // tempdate_checkdriver gets a 24-hour timestamp with seconds, while tempdate gets
            // month/day/year with slashes.
            String localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(pickedDate).toString();
            PrefsStore.putString(activity, "tempdate_checkdriver", localTime);
            PrefsStore.putString(activity, "tempdate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(pickedDate).toString());
            PrefsStore.putString(activity, "day", new SimpleDateFormat("dd", Locale.US).format(pickedDate).toString());
            PrefsStore.putString(activity, "month", new SimpleDateFormat("MMM", Locale.US).format(pickedDate).toString());
            PrefsStore.putString(activity, "year", new SimpleDateFormat("yyyy", Locale.US).format(pickedDate));
            // Unlike the other formats, this one is built without a Locale, so its AM/PM marker
            // follows the device's default locale.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            String time;
            try {
                time = timeFormat.format(pickedDate);
            } catch (Exception e) {
                e.printStackTrace();
                time = null;
            }
            PrefsStore.putString(activity, "time", time);
            Log.d("Response", new SimpleDateFormat("dd", Locale.US).format(pickedDate) + new SimpleDateFormat("MMM", Locale.US).format(pickedDate) + new SimpleDateFormat("yyyy", Locale.US).format(pickedDate) + new SimpleDateFormat("EEE", Locale.US).format(pickedDate));

            // The label is rebuilt from the values just stored, joined as day-month-year followed
            // by the 12-hour time, with the month as three letters.
            activity.dateandtimetxt.setText(PrefsStore.getString(activity, "day") + "-" + PrefsStore.getString(activity, "month") + "-" + PrefsStore.getString(activity, "year") + " " + PrefsStore.getString(activity, "time"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
