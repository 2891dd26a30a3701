/*
 * Builds a three-wheel date-time dialog from a minimum day and an initial moment. The picked wheel
 * positions live in the public index fields, which the index setters write as the wheels settle.
 * show fills the labels and the days list and seeds the indices. On confirm it turns them back
 * into a day, a 12-hour time and AM/PM for the Builder's listener; cancel just closes the dialog.
 */
package app.ui.wheel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import www.kstransfer.com.looper.LoopView;

/**
 * A dialog of three wheels: the day (a year of days from the minimum), the hour with AM/PM and the
 * minute. The index setters keep the wheels' picks; confirm hands them to the listener.
 */
public class WheelPicker {
    /**
     * Indices into days (0-365), the 24 hour labels (0-23, as HOUR_OF_DAY) and the 60 minute
     * labels.
     */
    public int dayIndex, hourIndex, minuteIndex;
    private final Builder builder;
    /**
     * Holds a clone of each listed day, so confirm can map dayIndex back to a date.
     */
    private final List<Calendar> days = new ArrayList<>();

    public static class Builder {
        public final Context context;
        public final DateTimeWheel.DatePickedListener listener;
        public String confirmText = "OK";
        public String cancelText = "Cancel";

        public Builder(Context context, DateTimeWheel.DatePickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public WheelPicker build() {
            return new WheelPicker(this);
        }
    }

    private WheelPicker(Builder builder) {
        this.builder = builder;
    }

    public void show(Activity activity, Calendar min, Calendar initial) {
        List<String> dayLabels = new ArrayList<>(), hours = new ArrayList<>(), minutes = new ArrayList<>();
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, dd MMM yyyy", Locale.ENGLISH);
        Calendar day = (Calendar) min.clone();
        dayIndex = 0;
        // Lists 366 days from min; when initial falls outside them, dayIndex stays 0, the first
        // day.
        for (int i = 0; i < 366; i++) {
            days.add((Calendar) day.clone());
            dayLabels.add(dayFormat.format(day.getTime()));
            // Matches on year and day of year only, so the initial time of day does not affect the
            // day index.
            if (day.get(Calendar.YEAR) == initial.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == initial.get(Calendar.DAY_OF_YEAR)) {
                dayIndex = i;
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        for (int h = 0; h < 24; h++) {
            // h 0 shows "12 AM", 12 shows "12 PM" and 13 shows "01 PM".
            hours.add(String.format(Locale.ENGLISH, "%02d %s", h % 12 == 0 ? 12 : h % 12, h < 12 ? "AM" : "PM"));
        }
        for (int m = 0; m < 60; m++) {
            minutes.add(String.format(Locale.ENGLISH, "%02d", m));
        }
        hourIndex = initial.get(Calendar.HOUR_OF_DAY);
        minuteIndex = initial.get(Calendar.MINUTE);

        LinearLayout row = new LinearLayout(activity);
        // Weights 2:1:1 give the day wheel half the row; each wheel is 600 px high.
        row.addView(wheel(activity, dayLabels, dayIndex, new DayIndexSetter(this)), new LinearLayout.LayoutParams(0, 600, 2));
        row.addView(wheel(activity, hours, hourIndex, new HourIndexSetter(this)), new LinearLayout.LayoutParams(0, 600, 1));
        row.addView(wheel(activity, minutes, minuteIndex, new MinuteIndexSetter(this)), new LinearLayout.LayoutParams(0, 600, 1));
        new AlertDialog.Builder(activity).setView(row)
                .setPositiveButton(builder.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = days.get(dayIndex);
                        // Reverses the label mapping: hourIndex 0 gives 12 AM, 12 gives 12 PM and
                        // 15 gives 3 PM.
                        int hour = hourIndex % 12 == 0 ? 12 : hourIndex % 12;
                        String amPm = hourIndex < 12 ? "AM" : "PM";
                        // The zero-based Calendar month plus one gives the listener a month of
                        // 1-12.
                        builder.listener.onDatePicked(picked.get(Calendar.DAY_OF_MONTH), picked.get(Calendar.MONTH) + 1, picked.get(Calendar.YEAR),
                                hour, minuteIndex, amPm, String.format(Locale.ENGLISH, "%02d:%02d %s", hour, minuteIndex, amPm));
                    }
                })
                .setNegativeButton(builder.cancelText, null)
                .show();
    }

    private static LoopView wheel(Context context, List<String> items, int position, ItemSelectListener listener) {
        LoopView view = new LoopView(context);
        view.setItems(items, position);
        view.itemSelectListener = listener;
        return view;
    }
}
