package app.ui.handlers;

import android.view.View;

import c.d.a.a.e.o.q;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class ConfirmTripClickListener implements View.OnClickListener {

    private final TripConformationActivity activity;

    public ConfirmTripClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(q.W(activity))
            activity.new ConfirmTripTask().execute();
        else
            TripConformationActivity.showMessage(activity, "Please check internet connection");
    }
}
