/*
 * Shows a bottom-anchored, full-width review dialog sized to its content, and closes it when the
 * user taps the layout held in errorLayout. Nothing is built when the context is null, so both
 * fields stay null.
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

import www.kstransfer.com.R;

public class ReviewDialog {
    public Dialog dialog;
    public LinearLayout errorLayout;

    public ReviewDialog(Context context) {
        if (context != null) {
            this.dialog = new Dialog(context, R.style.DialogSlideAnim);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_review);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);

            this.errorLayout = this.dialog.findViewById(R.id.lnerror);
            if (this.errorLayout != null) {
                this.errorLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // dismiss closes without firing a cancel listener. Tapping outside still
                        // cancels, because setCanceledOnTouchOutside is true.
                        ReviewDialog.this.dialog.dismiss();
                    }
                });
            }
            this.dialog.show();
        }
    }
}
