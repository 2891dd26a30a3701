package app.view.intro.slider;

public class IntroSlider {

    /** The page indicator's click listener; its implementer declares no methods. */
    public interface Callback {
    }
}
