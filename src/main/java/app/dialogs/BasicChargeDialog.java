/*
 * Shows a bottom-anchored, full-screen, undimmed dialog that explains extra charges for a booking,
 * and fills its texts when asked. The constructor builds and shows the dialog only when it is
 * given a non-null context. It looks up the text views once and keeps them in public fields.
 * setDetails then writes localized sentences into those views, so it must run after construction,
 * and it does nothing when no dialog was built. Tapping the close text cancels the dialog and
 * opens TripConformationActivity from the same context.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.TripConformationActivity;

public class BasicChargeDialog {
    public TextView closeText;
    public Context context;
    public Dialog dialog;
    public TextView nightChargeText;
    public TextView driverChargeText;

    public TextView titleText;
    public TextView descriptionText;

    /**
     * When context is null, dialog and every view field stay null, and setDetails on this object
     * then does nothing.
     */
    public BasicChargeDialog(Context context) {
        this.context = context;

        if (context != null) {
            this.dialog = new Dialog(this.context, R.style.DialogSlideAnim);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_basic_charge);
            // A transparent window background lets the layout's own shapes show instead of the
            // default dialog frame. Clearing FLAG_DIM_BEHIND keeps the screen behind from being
            // darkened.
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);


            LinearLayout errorLayout = this.dialog.findViewById(R.id.lnerror);
            nightChargeText = this.dialog.findViewById(R.id.txtnightcharge);
            driverChargeText = this.dialog.findViewById(R.id.txtdrivercharge);

            titleText = this.dialog.findViewById(R.id.txtTitle);
            descriptionText = this.dialog.findViewById(R.id.txtTitle1);

            closeText = this.dialog.findViewById(R.id.txtclose);
            if (closeText != null) {
                // The dialog is cancelled before the activity starts, so it is gone when the new
                // screen appears. An exception from either step is printed and swallowed rather
                // than thrown.
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (BasicChargeDialog.this.dialog != null) {
                                BasicChargeDialog.this.dialog.cancel();
                            }
                            if (BasicChargeDialog.this.context != null) {
                                BasicChargeDialog.this.context.startActivity(new Intent(BasicChargeDialog.this.context, TripConformationActivity.class));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            this.dialog.show();
        }
    }

    /**
     * nightCharge is the night charge and foodAmount the food amount. Both are wrapped in <b> and parsed as
     * HTML, so markup characters in them are interpreted. driverType must not be null because
     * toLowerCase is called on it.
     */
    public void setDetails(String nightCharge, String foodAmount, String driverType) {
        if (this.dialog != null) {
            // Example: driverType "Local" gives "Local " followed by the DETAILS string. The
            // description below puts the lowercased form "local" between two resource strings.
            titleText.setText(driverType + " " +this.context.getResources().getString(R.string.DETAILS));
            descriptionText.setText(this.context.getResources().getString(R.string.This_is_a) + " " + driverType.toLowerCase() + " " +
                    context.getResources().getString(R.string.booking_our_driver_will));
            // nightChargeText receives the food message built with foodAmount, and driverChargeText the
            // night charge built with nightCharge.
            this.nightChargeText.setText(Html.fromHtml(this.context.getResources().getString(R.string.you_will_need_to_provide_food)+ " <b>" + foodAmount+"</b> "+ this.context.getResources().getString(R.string.to_Driver_When_the_Driver_will)));
            // Html.fromHtml renders the <b> tags, so the amount appears bold between the two
            // resource sentences. The food sentence puts a space on both sides of the bold amount;
            // this one puts a space only before it.
            this.driverChargeText.setText(Html.fromHtml(context.getResources().getString(R.string.Night_charge) + " <b>" + nightCharge + "</b>"+context.getResources().getString(R.string.on_drive_ending_between)));
        }

    }
}
