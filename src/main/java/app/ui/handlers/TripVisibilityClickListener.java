package app.ui.handlers;

import android.view.View;

import c.d.a.a.e.o.q;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripVisibilityClickListener implements View.OnClickListener {
    public final TripConformationActivity activity;

    public TripVisibilityClickListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // 0 is View.VISIBLE and 8 is View.GONE. The edit layout goes to q.p only when visible, and
        // the others go to q.E only when gone.
        if (this.activity.editLayout.getVisibility() == 0) {
            q.p(this.activity.editLayout);
        }
        if (this.activity.detailsLayout.getVisibility() == 8) {
            q.E(this.activity.detailsLayout);
        }
        if (this.activity.footerLayout.getVisibility() == 8) {
            q.E(this.activity.footerLayout);
        }
    }
}
