package app.view.ids;

import android.os.Build;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <pre>
 *
 * 자신만의 ID 생성.
 * 17 이상에서는 View.generateViewId 사용
 *
 * // ---------------------------------------------------
 * </pre>
 */
public class IdGenerator {

    public static final AtomicInteger counter = new AtomicInteger(1);

    public static int generateId()
    {
        // Below API 17 IDs come from the shared counter; from 17 on, the platform generator is
        // used and the counter is left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1){
            // Retries until compareAndSet wins, so concurrent callers never get the same value;
            // the value returned is the one before the increment.
            for(;;){
                final int result = counter.get();
                // Keep generated IDs within 24 bits.
                int newValue = result + 1;
                if(newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
                if(counter.compareAndSet(result, newValue))
                    return result;
            }
        }
        else{
            return View.generateViewId();
        }
    }
}
