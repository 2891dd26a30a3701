/*
 * Applies the chosen language. It saves currentLanguage under "langauge_loadd", sets it as the
 * default Locale and updates the resource configuration. It then starts the splash screen or the
 * introduction and finishes the chooser. The launching intent must carry a "from" extra, because
 * getStringExtra returns null without one and the equals call then throws.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import java.util.Locale;

import app.directions.PrefsStore;
import www.kstransfer.com.kstransfer.Choose_Language_Activity;
import www.kstransfer.com.kstransfer.IntroductionActivity;
import www.kstransfer.com.kstransfer.SplashActivity;

public class LanguageConfirmListener implements View.OnClickListener {
    public final Choose_Language_Activity activity;

    public LanguageConfirmListener(Choose_Language_Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Activity context = activity;
        String language = Choose_Language_Activity.currentLanguage;
        // The stored value is whatever currentLanguage holds, for example "en" after
        // EnglishSelectListener.
        PrefsStore.putString(context, "langauge_loadd", language);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        // The configuration is updated before the next activity is started, so that activity
        // starts with the new locale already in the resources.
        context.getBaseContext().getResources().updateConfiguration(config, context.getBaseContext().getResources().getDisplayMetrics());
        // Opened from navigation: restart at the splash screen, otherwise continue to the intro
        context.startActivity(context.getIntent().getStringExtra("from").equals("navigation") ? new Intent(context, SplashActivity.class)
                : new Intent(context, IntroductionActivity.class));
        context.finish();
    }
}
