/*
 * Shows a fare breakdown in a bottom-anchored, full-screen dialog. The constructor builds and
 * shows the dialog, caches its views in public fields, and decides from stored preferences whether
 * the discount row appears. setFares, called afterwards, writes the caller's preformatted strings
 * and shows or hides the one-way charge row according to the trip type. Both steps do nothing when
 * the context was null, since dialog then stays null.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.directions.PrefsStore;

import www.kstransfer.com.R;

public class FareDetailsDialog {
    public TextView closeText;
    public Dialog dialog;
    public LinearLayout errorLayout;
    public TextView hourDayMonthText;
    public TextView hoursText;
    public View onewayDivider;
    public TextView onewayChargeText;
    public LinearLayout onewayLayout;
    public TextView subtotalText;
    public TextView totalText;
    public View discountDivider;
    public LinearLayout discountLayout;
    public TextView discountAmountText;
    public TextView discountPercentText;

    public FareDetailsDialog(Context context) {
        if (context != null) {
            this.dialog = new Dialog(context, R.style.DialogSlideAnim);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_faredetails);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);


            errorLayout = this.dialog.findViewById(R.id.lnerror);
            hourDayMonthText = this.dialog.findViewById(R.id.txthourdaymonth);
            hoursText = this.dialog.findViewById(R.id.txthours);
            subtotalText = this.dialog.findViewById(R.id.txtsubtotal);
            totalText = this.dialog.findViewById(R.id.txttotal);
            onewayDivider = this.dialog.findViewById(R.id.viewoneway);
            onewayChargeText = this.dialog.findViewById(R.id.txtonewaychage);
            onewayLayout = this.dialog.findViewById(R.id.lnoneway);
            closeText = this.dialog.findViewById(R.id.txtclose);

            discountDivider = this.dialog.findViewById(R.id.viewdiscount);
            discountLayout = this.dialog.findViewById(R.id.lndiscount);
            discountPercentText = this.dialog.findViewById(R.id.txtdiscountper);
            discountAmountText = this.dialog.findViewById(R.id.txtdiscounramount);

            // The empty listener makes the layout clickable, so taps on it are consumed there and
            // trigger nothing.
            if (errorLayout != null) {
                errorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            if (closeText != null) {
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dismiss closes the dialog without firing a cancel listener, and nothing
                        // else runs on close.
                        dialog.dismiss();
                    }
                });
            }

            // The discount row is shown only when a discount percentage is stored
            if (PrefsStore.getString(context, "m_discount_percentage").trim().equals("")) {
                // Because of the trim, a value made only of spaces counts as absent and also hides
                // the row.
                discountDivider.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
            } else {
                discountDivider.setVisibility(View.VISIBLE);
                discountLayout.setVisibility(View.VISIBLE);
                // The stored float is cast to int, which drops the fraction toward zero: 149.75
                // shows as "-₹149".
                discountAmountText.setText(new StringBuilder("-₹").append((int) PrefsStore.getFloat(context, "discountamount")).toString());
                // A stored percentage of "10" shows as "Discount (10)%".
                discountPercentText.setText(new StringBuilder("Discount (").append(PrefsStore.getString(context, "m_discount_percentage")).append(")%").toString());
            }

            this.dialog.show();
        }
    }

    /**
     * Fills the fare rows with strings the caller has already formatted; no arithmetic happens
     * here. tripType 1 hides the one-way divider and row and ignores txtonewaychage. The "" +
     * prefix turns a null argument into the text "null", while txtsubtotal is passed unchanged.
     */
    public void setFares(int tripType, String txthourdaymonth, String txthours, String txtsubtotal, String txttotal, String txtonewaychage) {
        if (this.dialog != null) {
            if (tripType == 1) {

                this.hourDayMonthText.setText("" + txthourdaymonth);
                this.hoursText.setText("" + txthours);
                this.subtotalText.setText(txtsubtotal);
                this.totalText.setText("" + txttotal);
                this.onewayDivider.setVisibility(View.GONE);
                this.onewayLayout.setVisibility(View.GONE);
                return;
            }

            // This runs for every tripType other than 1, such as 2. It makes the one-way row
            // visible again even if an earlier call with 1 hid it.
            this.hourDayMonthText.setText("" + txthourdaymonth);
            this.hoursText.setText("" + txthours);
            this.subtotalText.setText(txtsubtotal);
            this.totalText.setText("" + txttotal);
            this.onewayChargeText.setText("" + txtonewaychage);

            this.onewayDivider.setVisibility(View.VISIBLE);
            this.onewayLayout.setVisibility(View.VISIBLE);

        }
    }
}
