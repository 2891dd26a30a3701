/*
 * Language picker with a Hindi row and an English row, each handled by a listener from
 * app.ui.handlers. A submit listener confirms the choice. The cancel icon is shown only when the
 * screen is opened from navigation. The saved choice is read from the "KsTransfer" preferences and
 * restored by clicking the matching row in code, so the handlers' selection logic runs as if the
 * user had tapped it.
 */
package www.kstransfer.com.kstransfer;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.handlers.LanguageCancelListener;
import app.ui.handlers.LanguageConfirmListener;
import app.ui.handlers.HindiSelectListener;
import app.ui.handlers.EnglishSelectListener;

import www.kstransfer.com.R;

public class Choose_Language_Activity extends AppCompatActivity {

    public TextView hindiText, englishText, submitButton;

    public ImageView hindiCheck, englishCheck;

    /**
     * This field is static, so every instance shares it, and onCreate overwrites it from
     * preferences each time.
     */
    public static String currentLanguage = "en";

    public LinearLayout hindiLayout, englishLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor needs API 21, and getColor with a Theme needs API 23, so there are two
        // branches. Below API 21 the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black1, getTheme()));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.black1));
        }
        setContentView(R.layout.choose_language_layout);
        hindiText = findViewById(R.id.txtHindi);
        englishText = findViewById(R.id.txtEnglish);
        submitButton = findViewById(R.id.txtSubmit);
        hindiCheck = findViewById(R.id.imgHindiChoose);
        englishCheck = findViewById(R.id.imgEnglishChoose);
        hindiLayout = findViewById(R.id.llHindi);
        englishLayout = findViewById(R.id.llEnglish);
        englishLayout.setOnClickListener(new EnglishSelectListener(this));
        submitButton.setOnClickListener(new LanguageConfirmListener(this));
        hindiLayout.setOnClickListener(new HindiSelectListener(this));

        ImageView cancelImage = findViewById(R.id.imgback);

        // The "from" extra must be present. Only the value "navigation" shows the cancel icon.
        String intentFrom = getIntent().getStringExtra("from");
        if (intentFrom.equals("navigation")) {
            cancelImage.setVisibility(View.VISIBLE);
        } else {
            cancelImage.setVisibility(View.GONE);
        }

        cancelImage.setOnClickListener(new LanguageCancelListener(this));

        SharedPreferences preferences = getSharedPreferences("KsTransfer", MODE_PRIVATE);
        // When nothing is saved the default is "", which falls through to the English branch.
        currentLanguage = preferences.getString("langauge_loadd", "");
        if (currentLanguage.equals("hi")) {
            // performClick runs the row's listener immediately, so the saved language appears
            // selected when the screen opens.
            hindiLayout.performClick();
        } else {
            englishLayout.performClick();
        }

    }
}
