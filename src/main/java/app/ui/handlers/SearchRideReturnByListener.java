/*
 * Opens the activity's date-time picker for the return leg, tagged "return", with calendars parsed
 * from the shown dates using the activity's dateFormat.
 */
package app.ui.handlers;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchRideReturnByListener implements View.OnClickListener {
    public final SearchYourRideActivity activity;

    public SearchRideReturnByListener(SearchYourRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Text still equal to the Select_Date string means no return date has been picked yet.
        if (activity.returnByText.getText().toString().equals(activity.getResources().getString(R.string.Select_Date))) {
            String strStartDate = activity.leaveOnText.getText().toString().trim();
            try {
                Date init_date = activity.dateFormat.parse(strStartDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(init_date);
                // Without a return date, the leave-on date fills both calendar arguments.
                activity.showDateTimePicker("return", cal, cal);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            String strStartDate = activity.leaveOnText.getText().toString().trim();
            try {
                Date init_date = activity.dateFormat.parse(strStartDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(init_date);
                // The return text is read only after the leave-on date has parsed, and the picker
                // then gets the leave-on date and the current return date.
                strStartDate = activity.returnByText.getText().toString().trim();
                init_date = activity.dateFormat.parse(strStartDate);
                Calendar returnCalendar = Calendar.getInstance();
                returnCalendar.setTime(init_date);
                activity.showDateTimePicker("return", cal, returnCalendar);
            } catch (Exception ex) {
                // A failed parse of either text is only printed, so no picker opens.
                ex.printStackTrace();
            }
        }
    }
}
