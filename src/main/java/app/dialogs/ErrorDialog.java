/*
 * Builds a bottom-anchored, full-width error dialog. Tapping anywhere on its root layout closes it
 * and restarts the app at HomeActivity. The constructor never calls show and never sets the
 * message: callers fill errorText and show the public dialog themselves. Both stay null when the
 * context is null.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.HomeActivity;

public class ErrorDialog {
    public Context context;
    public Dialog dialog;
    public TextView errorText;
    public RelativeLayout rootLayout;

    public ErrorDialog(Context context) {
        this.context = context;
        if (context != null) {
            this.dialog = new Dialog(context, R.style.DialogSlideAnim);
            this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.dialog.setContentView(R.layout.dialog_error);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Full width, and as tall as the content.
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            this.dialog.getWindow().setGravity(Gravity.BOTTOM);
            this.dialog.setCanceledOnTouchOutside(true);

            this.errorText = this.dialog.findViewById(R.id.txtDialogError);

            this.rootLayout = this.dialog.findViewById(R.id.RlDialogError);
            if (this.rootLayout != null) {
                this.rootLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (ErrorDialog.this.dialog != null) {
                            ErrorDialog.this.dialog.cancel();
                        }
                        if (ErrorDialog.this.context != null) {
                            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
                            // activity. Together with FLAG_ACTIVITY_CLEAR_TASK it removes every
                            // activity already in the task, so HomeActivity becomes the only
                            // screen and Back cannot return to the previous one.
                            ErrorDialog.this.context.startActivity(new Intent(ErrorDialog.this.context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        }
                    }
                });
            }
        }
    }
}
