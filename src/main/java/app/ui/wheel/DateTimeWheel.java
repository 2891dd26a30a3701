package app.ui.wheel;

/**
 * The date-time wheel's callback, named from the wheel. WheelPicker calls it with the picked day,
 * month (1-12), year, hour (1-12), minute, "AM"/"PM" and the time as "hh:mm a".
 */
public final class DateTimeWheel {
    private DateTimeWheel() {
    }

    public interface DatePickedListener {
        void onDatePicked(int day, int month, int year, int hour, int minute, String amPm, String text);
    }
}
