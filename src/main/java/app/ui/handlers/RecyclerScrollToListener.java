package app.ui.handlers;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import www.kstransfer.com.kstransfer.TripConformationActivity;

/**
 * A tap on a slider item scrolls it to the centre; the slider's layout manager then takes the
 * centred item as the pick when the scroll stops.
 */
public class RecyclerScrollToListener implements View.OnClickListener {
    public final TripConformationActivity.SliderAdapter adapter;

    public RecyclerScrollToListener(TripConformationActivity.SliderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        RecyclerView slider = (RecyclerView) view.getParent();
        slider.smoothScrollBy((view.getLeft() + view.getRight()) / 2 - slider.getWidth() / 2, 0);
    }
}
