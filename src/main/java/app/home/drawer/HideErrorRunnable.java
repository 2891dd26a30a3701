/*
 * Hides the activity's green error text when run. That field is assigned only by hideError.
 */
package app.home.drawer;

import android.view.View;

public class HideErrorRunnable implements Runnable {
  public final DrawerBaseActivity activity;

  public HideErrorRunnable(DrawerBaseActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.greenErrorText.setVisibility(View.GONE);
  }
}
