package app.ui.handlers;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.ui.wheel.WheelPicker;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripDatePickerClickListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripDatePickerClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        String strStartDate = this.activity.pickupDateText.getText().toString().trim();
        try {
            // The pickup text must be in dd-MM-yyyy hh:mm a form, a 12-hour clock with an AM/PM
            // marker. Any other text throws, is caught below, and no picker opens.
            Date mIndate = new SimpleDateFormat("dd-MM-yyyy hh:mm a").parse(strStartDate);
            Calendar init = Calendar.getInstance();
            init.setTime(mIndate);
            TripConformationActivity tripConformationActivity = this.activity;
            Calendar maxDateCalendar = Calendar.getInstance();
            WheelPicker.Builder builder = new WheelPicker.Builder(tripConformationActivity, new TripDateSetListener(tripConformationActivity));
            builder.confirmText = tripConformationActivity.getResources().getString(R.string.OKAY);
            builder.cancelText = tripConformationActivity.getResources().getString(R.string.CANCEL);
            // The current time is passed first and the parsed pickup time second.
            builder.build().show(tripConformationActivity, maxDateCalendar, init);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
