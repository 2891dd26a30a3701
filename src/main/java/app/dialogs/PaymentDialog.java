/*
 * Lets the user choose between cash and the option behind paytmLayout in a bottom-anchored,
 * full-screen dialog, storing the choice under "payment_type" through PrefsStore. Each option's
 * click listener writes its code, 1 for cash or 2 for the other, and swaps which check icon is
 * visible, so the stored value and the icons stay in step. After showing the dialog, the
 * constructor reads the saved code and simulates a click on the matching option. The first display
 * therefore reflects the stored choice and also writes it back.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.directions.PrefsStore;

import www.kstransfer.com.R;

public class PaymentDialog {
    public TextView closeText;
    public Dialog dialog = null;
    public LinearLayout errorLayout;
    public LinearLayout cashLayout;

    public ImageView cashSelectedIcon;
    public ImageView paytmSelectedIcon;
    public LinearLayout paytmLayout;

    public PaymentDialog(Context context) {
        if (context != null) {
            this.dialog = new Dialog(context, R.style.DialogSlideAnim);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_payment);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);

            errorLayout = this.dialog.findViewById(R.id.lnerror);
            paytmLayout = this.dialog.findViewById(R.id.lnpaytmpayment);
            cashLayout = this.dialog.findViewById(R.id.lncashpayment);

            cashSelectedIcon = this.dialog.findViewById(R.id.imgselectcaash);
            paytmSelectedIcon = this.dialog.findViewById(R.id.imgselectpaytm);

            closeText = this.dialog.findViewById(R.id.txtclose);

            // The listener captures the constructor's context and uses the cached icon fields, so
            // both icons must exist in the layout before any click.
            paytmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsStore.putInt(context, "payment_type", 2);
                    paytmSelectedIcon.setVisibility(View.VISIBLE);
                    cashSelectedIcon.setVisibility(View.GONE);
                }
            });

            cashLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsStore.putInt(context, "payment_type", 1);
                    paytmSelectedIcon.setVisibility(View.GONE);
                    cashSelectedIcon.setVisibility(View.VISIBLE);
                }
            });
            // The empty listener makes the layout clickable, so taps on it are consumed and do
            // nothing.
            if (errorLayout != null) {
                this.errorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            if (closeText != null) {
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                    }
                });
            }
            this.dialog.show();
            // Preselect the stored payment type (1 = cash, anything else = Paytm)
            int paymentType = context.getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("payment_type", 0);

            if( paymentType ==1){
                // performClick runs the listener at once, just as a user tap would, including the
                // store write.
                cashLayout.performClick();
            }else {
                paytmLayout.performClick();
            }
        }

    }
}
