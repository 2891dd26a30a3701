/*
 * Shows the second intro slide, setting its own drawable and text on the image and text views of
 * the shared fragment_intro layout.
 */
package app.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import www.kstransfer.com.R;

/** Intro slide two. */
public class IntroFragmentTwo extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated fresh on each onCreateView, so the resources are set again whenever the view is
        // recreated.
        View view = inflater.inflate(R.layout.fragment_intro, container, false);
        ((ImageView) view.findViewById(R.id.imgIntro)).setImageResource(R.drawable.intro_two);
        ((TextView) view.findViewById(R.id.txtIntro)).setText(R.string.intro_two);
        return view;
    }
}
