/*
 * Selects English on the language chooser. It sets the static currentLanguage to "en", which
 * LanguageConfirmListener later saves and applies. It then restyles the rows: the English check is
 * shown with orange text, and the Hindi check is hidden with black text.
 */
package app.ui.handlers;

import android.view.View;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.Choose_Language_Activity;

public class EnglishSelectListener implements View.OnClickListener {
    public final Choose_Language_Activity activity;

    public EnglishSelectListener(Choose_Language_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        Choose_Language_Activity.currentLanguage="en";
        // The field holds the same interned "en" literal assigned above, so this comparison is
        // true and the first branch runs. The else branch holds the Hindi styling.
        if (Choose_Language_Activity.currentLanguage=="en"){
            activity.englishCheck.setVisibility(View.VISIBLE);
            activity.hindiCheck.setVisibility(View.GONE);
            activity.englishText.setTextColor(activity.getResources().getColor(R.color.Ornage_language));
            activity.hindiText.setTextColor(activity.getResources().getColor(R.color.black1));

        }else{
            activity.englishCheck.setVisibility(View.GONE);
            activity.hindiCheck.setVisibility(View.VISIBLE);
            activity.englishText.setTextColor(activity.getResources().getColor(R.color.black1));
            activity.hindiText.setTextColor(activity.getResources().getColor(R.color.Ornage_language));
        }
    }
}
