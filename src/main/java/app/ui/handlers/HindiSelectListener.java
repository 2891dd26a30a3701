/*
 * Tapping the Hindi option sets the static Choose_Language_Activity.currentLanguage to "hi" and
 * marks Hindi as chosen. At the end, the Hindi check is visible and the English check hidden, the
 * Hindi label uses the Ornage_language colour and the English label black1. The state is shared
 * through the static field and the activity's public views, so whatever reads currentLanguage sees
 * "hi" afterwards.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.Choose_Language_Activity;

public class HindiSelectListener implements View.OnClickListener {
    private final Choose_Language_Activity activity;
    public HindiSelectListener(Choose_Language_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Choose_Language_Activity.currentLanguage = "hi";
        if ("hi" == "en") {
            activity.englishCheck.setVisibility(View.VISIBLE);
            activity.hindiCheck.setVisibility(View.GONE);
            activity.englishText.setTextColor(activity.getResources().getColor(R.color.Ornage_language));
            activity.hindiText.setTextColor(activity.getResources().getColor(R.color.black1));
        } else {
            activity.englishCheck.setVisibility(View.GONE);
            activity.hindiCheck.setVisibility(View.VISIBLE);
            activity.englishText.setTextColor(activity.getResources().getColor(R.color.black1));
            activity.hindiText.setTextColor(activity.getResources().getColor(R.color.Ornage_language));
        }
    }
}
