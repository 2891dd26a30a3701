/*
 * Turns the wheel's picked fields back into a Date and rejects any time less than 59 minutes ahead
 * with an on-screen message. Otherwise it writes the same moment to PrefsStore in six formats,
 * then starts the host's CheckDriverTask.
 */
package app.ui.handlers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.directions.PrefsStore;
import app.ui.wheel.DateTimeWheel;
import www.kstransfer.com.kstransfer.TripActivity;

/**
 * The trip's picked date and time: at least an hour ahead, stored under the date keys, then the
 * driver availability check runs.
 */
public class TripDateTimeCallback implements DateTimeWheel.DatePickedListener {
    public final TripActivity activity;

    public TripDateTimeCallback(TripActivity host) {
        activity = host;
    }

    @Override
    public void onDatePicked(int day, int month, int year, int hour, int minute, String amPm, String text) {
        Date picked;
        try {
            // Month arrives as 1-12, which matches MM, and hour 1-12 with amPm matches hh and a,
            // so hour 12 with "AM" parses as midnight.
            picked = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US).parse(day + "-" + month + "-" + year + " " + hour + ":" + minute + " " + amPm);
        } catch (Exception e) {
            // A parse failure stores nothing and shows no message.
            e.printStackTrace();
            return;
        }
        // 3,540,000 ms is 59 minutes, so a pick 59 minutes or more ahead passes.
        if (picked.getTime() - System.currentTimeMillis() < 3540000L) {
            TripActivity.showMessage(activity, "Selected date must be after 1 hour from current time");
            return;
        }
        TripActivity.hideMessage(activity);
        PrefsStore.putString(activity, "tempdate_checkdriver", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(picked));
        PrefsStore.putString(activity, "tempdate", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(picked));
        PrefsStore.putString(activity, "day", new SimpleDateFormat("dd", Locale.US).format(picked));
        PrefsStore.putString(activity, "month", new SimpleDateFormat("MMM", Locale.US).format(picked));
        PrefsStore.putString(activity, "year", new SimpleDateFormat("yyyy", Locale.US).format(picked));
        PrefsStore.putString(activity, "time", new SimpleDateFormat("hh:mm a", Locale.US).format(picked));
        // Runs only after every key is written, so all six are in place when the task starts.
        activity.new CheckDriverTask().execute();
    }
}
