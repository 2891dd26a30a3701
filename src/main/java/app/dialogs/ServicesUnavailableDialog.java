/*
 * Tells the user a service is unavailable in a bottom-anchored, full-width dialog sized to its
 * content, shown as soon as it is built. The constructor caches the close text, a clickable layout
 * and an icon view, and setIcon, called afterwards, swaps the picture. Everything is skipped when
 * the context is null, so dialog stays null and setIcon does nothing.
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

import www.kstransfer.com.R;

public class ServicesUnavailableDialog {
    public TextView closeText;
    public Dialog dialog;
    public LinearLayout errorLayout;
    public ImageView icon;

    public ServicesUnavailableDialog(Context context) {
        if (context != null) {
            this.dialog = new Dialog(context, R.style.DialogSlideAnim);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_services_unavailable);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);




            errorLayout = this.dialog.findViewById(R.id.lnerror);

            closeText = this.dialog.findViewById(R.id.txtclose);

            icon = this.dialog.findViewById(R.id.img);

            // The empty listener makes the layout clickable, so taps on it are consumed and do
            // nothing.
            if (errorLayout != null) {
                errorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }

            if(closeText != null){
                closeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(dialog!=null){
                            // cancel, unlike dismiss, also fires any cancel listener a caller sets
                            // on the public dialog field.
                            dialog.cancel();
                        }
                    }
                });
            }


            this.dialog.show();
        }

    }

    // 1 shows the driver icon, any other value the vehicle icon
    public void setIcon(int icon) {
        if (this.dialog != null) {
            if (this.icon != null) {
                // The parameter shadows the field: this.icon is the ImageView and the bare icon is
                // the int code. For example, setIcon(2) shows R.drawable.sumo.
                this.icon.setImageResource(icon == 1 ? R.drawable.driver_icon : R.drawable.sumo);
            }
        }
    }
}
