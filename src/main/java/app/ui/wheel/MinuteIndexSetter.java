/*
 * Copies each index a wheel reports into the owning picker's minuteIndex field.
 */
package app.ui.wheel;

public class MinuteIndexSetter implements ItemSelectListener {
    public final WheelPicker owner;

    public MinuteIndexSetter(WheelPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        owner.minuteIndex = index;
    }
}
