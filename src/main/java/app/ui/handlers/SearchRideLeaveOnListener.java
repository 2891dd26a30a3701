/*
 * Opens the leave-on date and time picker of SearchYourRideActivity. Using the activity's
 * dateFormat, it parses the field's current text as the picker's starting value and computes a
 * lower bound 45 minutes after now. If the field text does not parse, the exception is printed and
 * no picker opens.
 */
package app.ui.handlers;

import android.view.View;

import java.util.Calendar;
import java.util.Date;

import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchRideLeaveOnListener implements View.OnClickListener {

    public final SearchYourRideActivity activity;

    public SearchRideLeaveOnListener(SearchYourRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String strStartDate = activity.leaveOnText.getText().toString().trim();
        try {
            Date init_date = activity.dateFormat.parse(strStartDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(init_date);

            // Formatting and reparsing now drops any precision the format lacks, such as seconds.
            strStartDate = activity.dateFormat.format(new Date());
            Date strnow_date = activity.dateFormat.parse(strStartDate);
            Calendar strnow_cal = Calendar.getInstance();
            strnow_cal.setTime(strnow_date);
            // The earliest allowed time is 45 minutes after now, e.g. 10:00 gives 10:45.
            strnow_cal.add(Calendar.MINUTE, 45);

            // The bound is passed before the field's date. The mode string is "not", while the
            // return field's handler uses "return".
            activity.showDateTimePicker("not", strnow_cal, cal);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
