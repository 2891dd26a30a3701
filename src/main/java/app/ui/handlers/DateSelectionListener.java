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
        Date strDate = null;
        try {
            strDate = sdf.parse(selected);
        } catch (Exception e) {

        }
        Calendar now1 = Calendar.getInstance();
        Date currentDate1 = now1.getTime();

        System.out.println("Current time => " + currentDate1);
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        String formattedDate = df.format(currentDate1);
        Log.e("date ", formattedDate + "    " + strDate.toString());
        // Both times go through the same pattern, which drops seconds and milliseconds, so diff
        // counts whole minutes.
        String formattedDate1 = df.format(strDate);
        Date date1 = null, date2 = null;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        try {
            date1 = format.parse(formattedDate1);
            date2 = format.parse(formattedDate);
            format.parse(format.format(new Date()));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A pick 58 minutes ahead gives 3480000 and is rejected. Past times give a negative diff
        // and are rejected too.
        long diff = date1.getTime() - date2.getTime();
        Log.e("daysss  ", diff + "   ");
        // 59 minutes
        if (diff < 3540000L) {
            TripConformationActivity.showDateError(activity,"Selected date must be after 1 hour from current time");
            return;
        }

        // Runs before the new date values are stored below.
        TripConformationActivity.onDateAccepted(activity);

        try {
            String localTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(strDate).toString();
            PrefsStore.putString(activity, "tempdate_checkdriver", localTime);
            PrefsStore.putString(activity, "tempdate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(strDate).toString());
            PrefsStore.putString(activity, "day", new SimpleDateFormat("dd", Locale.US).format(strDate).toString());
            // MMM with Locale.US gives English month abbreviations such as "Mar".
            PrefsStore.putString(activity, "month", new SimpleDateFormat("MMM", Locale.US).format(strDate).toString());
            PrefsStore.putString(activity, "year", new SimpleDateFormat("yyyy", Locale.US).format(strDate));
            // Uses the device default locale, so the AM/PM marker may differ from the Locale.US
            // patterns above.
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            String time;
            try {
                time = timeFormat.format(strDate);
            } catch (Exception e) {
                e.printStackTrace();
                time = null;
            }
            PrefsStore.putString(activity, "time", time);
            Log.d("Response", new SimpleDateFormat("dd", Locale.US).format(strDate) + new SimpleDateFormat("MMM", Locale.US).format(strDate) + new SimpleDateFormat("yyyy", Locale.US).format(strDate) + new SimpleDateFormat("EEE", Locale.US).format(strDate));

            // Built from the stored values, e.g. "05-Mar-<year> 09:07 AM".
            activity.dateandtimetxt.setText(PrefsStore.getString(activity, "day") + "-" + PrefsStore.getString(activity, "month") + "-" + PrefsStore.getString(activity, "year") + " " + PrefsStore.getString(activity, "time"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
