/*
 * Closes the language chooser. Unlike the confirm handler, it stores no preference and changes no
 * locale.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.kstransfer.Choose_Language_Activity;

public class LanguageCancelListener implements View.OnClickListener {
    public final Choose_Language_Activity activity;

    public LanguageCancelListener(Choose_Language_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.finish();
    }
}
