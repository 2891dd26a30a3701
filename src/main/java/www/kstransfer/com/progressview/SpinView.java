package www.kstransfer.com.progressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** An indeterminate spinner shown while a request runs. */
public class SpinView extends ProgressBar {

    public SpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
