/*
 * Slider callback bound to the introduction activity; it keeps the host reference and adds no
 * methods of its own.
 */
package app.ui.handlers;

import app.view.intro.slider.IntroSlider;
import www.kstransfer.com.kstransfer.IntroductionActivity;

public class IntroductionCallback implements IntroSlider.Callback {
    public final IntroductionActivity activity;

    public IntroductionCallback(IntroductionActivity host) {
        activity=host;
    }
}
