/*
 * Handles a failed profile update request. It brings back the update button, hides the spinner,
 * and shows the Volley error's message as a short toast built on the application context rather
 * than the activity.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import www.kstransfer.com.kstransfer.AccountDetailsActivity;

public class ProfileErrorListener implements Response.ErrorListener {
    public final AccountDetailsActivity activity;

    public ProfileErrorListener(AccountDetailsActivity host) {
        activity=host;
    }

    public void onErrorResponse(VolleyError error) {
        activity.updateButton.setVisibility(View.VISIBLE);
        activity.spinner.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
