/*
 * Copies each index a wheel reports into the owning picker's dayIndex field.
 */
package app.ui.wheel;

public class DayIndexSetter implements ItemSelectListener {
    public final WheelPicker owner;

    public DayIndexSetter(WheelPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        owner.dayIndex = index;
    }
}
