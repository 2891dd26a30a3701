/*
 * Opens a FareDetailsDialog filled from trip values saved in PrefsStore: round trips pass 1, and
 * only when selectmode is non-zero, while other trips pass 2 and add ONEWAYCHARGE.
 */
package app.ui.handlers;

import android.view.View;

import app.directions.PrefsStore;
import app.dialogs.FareDetailsDialog;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class TripConfirmFareDetailsListener implements View.OnClickListener {

    public final TripConformationActivity activity;

    public TripConfirmFareDetailsListener(TripConformationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Trimming and ignoring case make " Round Trip " match too.
        if (PrefsStore.getString(this.activity, "YOUTTRIP").trim().equalsIgnoreCase("ROUND TRIP")) {
            // With selectmode 0 a round-trip click opens nothing.
            if (PrefsStore.getInt(this.activity, "selectmode") != 0) {
                // Each amount is cast to int, which drops the fraction rather than rounding it: a
                // TOTAL of 1499.8 shows as 1499.
                new FareDetailsDialog(this.activity).setFares(1,
                        PrefsStore.getString(this.activity, "COUNT") + "  " + TripConformationActivity.periodLabel(this.activity),
                        "\u20B9  " + ((int) PrefsStore.getFloat(this.activity, "TOTAL")),
                        "\u20B9  " + ((int) PrefsStore.getFloat(this.activity, "GRANDTOTAL")), "\u20B9  " + ((int) PrefsStore.getFloat(this.activity, "PAYMENTAMOUNT"))
                        , "");
            }
        } else {
            // Here the count and period label are joined with no space, where the round-trip text
            // puts two spaces between them.
            new FareDetailsDialog(this.activity).setFares(2,
                     PrefsStore.getString(this.activity, "COUNT") + TripConformationActivity.periodLabel(this.activity),
                    "\u20B9  " + ((int) PrefsStore.getFloat(this.activity, "TOTAL")),
                    "\u20B9  " + ((int) PrefsStore.getFloat(this.activity, "GRANDTOTAL")), "\u20B9  " + ((int) PrefsStore.getFloat(this.activity, "PAYMENTAMOUNT")),
                    "\u20B9  " + ((int) PrefsStore.getFloat(this.activity, "ONEWAYCHARGE")));
        }
    }
    }
