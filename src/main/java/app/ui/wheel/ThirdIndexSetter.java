package app.ui.wheel;

public class ThirdIndexSetter implements ItemSelectListener {
    public final WheelPicker owner;

    public ThirdIndexSetter(WheelPicker owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(int index) {
        // Copies a settled wheel index into the owner, with no range check.
        owner.thirdIndex = index;
    }
}
