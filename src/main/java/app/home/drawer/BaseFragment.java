/*
 * Inflates the subclass's layout without attaching it to the container. If inflation gave a view,
 * it calls bindViews with that view and then setUp, and returns the view to the fragment
 * framework.
 */
package app.home.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();
    public abstract void setUp();
    public abstract void bindViews(View rootView) ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        if ( rootView != null) {
            bindViews(rootView);
            setUp();
        }
        return rootView;
    }


}
