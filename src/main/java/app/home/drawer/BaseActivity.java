/*
 * Base activity for screens that build their UI in a fixed order and share message and input
 * helpers. onCreate sets the content view from getLayoutId, then calls initViews, then
 * initListeners. The error and success helpers look up their views by fixed ids on every call, so
 * any layout that uses them must contain txterror, lnerror and txtGreenerror. showSuccess first
 * hides both messages, then shows and animates the success text, and hides it again after five
 * seconds. textOf and isEmpty compare EditText content after trimming.
 */
package app.home.drawer;

import android.support.v7.app.AppCompatActivity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.device.base.app.common.util.DeviceUtil;

import org.apache.http.message.BasicNameValuePair;

import www.kstransfer.com.R;

public abstract class BaseActivity extends AppCompatActivity {

    // all elements here
    public   LinearLayout errorLayout;
    public  TextView  successView, errorView;
    /**
     * When no view has focus, getCurrentFocus returns null; the NullPointerException that follows
     * is caught and only logged, so the call does nothing.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            inputManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a name value pair with the trimmed value.
     *
     * @param name  key name
     * @param value key value
     */


    public BasicNameValuePair createPair(String name, String value) {
        return new BasicNameValuePair(name, value.trim());
    }

    public void showError(String error) {
        Log.e("t","open erro   "+error);
        // The views are fetched again here rather than taken from the fields, so the fields always
        // match the current layout.
        errorView = (TextView) findViewSafe(R.id.txterror);
        errorLayout = (LinearLayout) findViewSafe(R.id.lnerror);
        errorLayout.setVisibility(View.VISIBLE);
        errorView.setText(error);
    }

    public void hideMessages(){
        Log.e("close","close comment");
        successView = findViewById(R.id.txtGreenerror);
        errorView = (TextView) findViewSafe(R.id.txterror);
        errorLayout = (LinearLayout) findViewSafe(R.id.lnerror);
        successView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    public void showSuccess(String success) {
        hideMessages();
        successView = findViewById(R.id.txtGreenerror);
        successView.setVisibility(View.VISIBLE);
        successView.setText(success);
        DeviceUtil.animateView(successView);
        // The Handler uses the calling thread's looper. Each call posts its own hide 5000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                successView.setVisibility(View.GONE);
            }
        }, 5000);
    }

    public View findViewSafe(int layoutId){
        // An id of 0 yields null without any lookup.
        return layoutId != 0 ? findViewById(layoutId) : null;
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListeners();

    /**
     * To get text from EditText.
     * NULL safe.
     *
     * @param editText edit text field
     *
     * @return text from edittext, empty if NULL
     */
    public String textOf(EditText editText) {
        return (editText!=null) ? editText.getText().toString().trim() : "";
    }
    public boolean isEmpty(EditText editText) {
        // Whitespace-only text counts as empty: "  " trims to "".
        return editText.getText().toString().trim().equals("");
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getLayoutId must return a valid layout before the views exist. initViews runs before
        // initListeners, so views found in initViews are already set when listeners are attached.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListeners();
    }


}
