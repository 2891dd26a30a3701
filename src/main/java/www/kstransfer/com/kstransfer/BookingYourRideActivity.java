/*
 * Runs the ride-booking screen. It reads the pickup and drop addresses, the distance and the trip
 * type from PrefsStore and shows them, and it lets the user pick a leave time and a return time on
 * a date-time wheel. initViews finds the views, sizes the car list and attaches the list handler,
 * and initListeners fills default texts and attaches the click handlers; initListeners reads
 * fields that initViews assigns, so initViews must run first. Every picked time goes through
 * showDateTimePicker, which writes it to a text view and to PrefsStore, and the car-list handler
 * reads those stored times back for round trips.
 */
package www.kstransfer.com.kstransfer;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import app.home.drawer.BaseActivity;
import app.core.base.model.CarDetails;
import app.directions.PrefsStore;
import app.ui.wheel.DateTimeWheel;
import app.ui.wheel.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import www.kstransfer.com.R;

public class BookingYourRideActivity extends BaseActivity {
    public ScrollView scrollView;
    public LinearLayout leaveOnTimeLayout, returnByLayout, roundTripLayout;
    /**
     * leaveOnTimeText and returnDateText are parsed back by the click handlers with the pattern
     * "dd MMM, yyyy hh:mm a", so anything written to them must keep that pattern; the only other
     * value is the Select_Date prompt in returnDateText.
     */
    public TextView leaveOnTimeText, returnDateText, currentLocationText, destinationText, kmText;
    public RadioButton oneWayRadio, roundTripRadio;
    public ListView carListView;

    @Override
    public void initViews() {
        scrollView = findViewById(R.id.scrollView);
        TextView txtTripType = findViewById(R.id.txtTripType);
        TextView txtDisLeaveOn = findViewById(R.id.txtDisLeaveOn);
        LinearLayout llDisReturnByView = findViewById(R.id.llDisReturnByView);
        TextView txtDisReturnBy = findViewById(R.id.txtDisReturnBy);
        LinearLayout llDisViewDisplay = findViewById(R.id.llDisViewDisplay);
        ImageView imgback = findViewById(R.id.imgback);
        returnDateText = findViewById(R.id.txtLeaveontimeReturn);
        leaveOnTimeText = findViewById(R.id.txtLeaveontime);
        leaveOnTimeLayout = findViewById(R.id.llLeaveonTime);
        // Integer.parseInt throws NumberFormatException unless the stored "calculate_km" value is
        // a plain integer string, so the screen needs that key set to digits before it opens.
        int km = Integer.parseInt(PrefsStore.getString(BookingYourRideActivity.this, "calculate_km"));
        kmText = findViewById(R.id.txtKmDisplay);
        returnByLayout = findViewById(R.id.llReturnBy);
        LinearLayout llOneway = findViewById(R.id.llOneWay);
        roundTripLayout = findViewById(R.id.llRoundTrip);
        oneWayRadio = findViewById(R.id.rbOneWay);
        roundTripRadio = findViewById(R.id.rbRoundTrip);

        CarDetails car = (CarDetails) getIntent().getSerializableExtra("car");
        carListView = (ListView) findViewSafe(R.id.lstcarList);
        carListView.setScrollContainer(false);
        // Give the list the full height of its items so it does not scroll inside the ScrollView
        ListView lv = carListView;
        // The height is set only when the list already has an adapter; with none, the list keeps
        // the height from its layout.
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();
            int totalItemsHeight = 0;
            View listItem = null;
            int width = lv.getWidth();
            // In UNSPECIFIED mode the size in the spec is only a hint, so each row measures to its
            // own preferred width and height.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Passing the previous row back in as the convert view lets the adapter reuse one
                // view for all measuring instead of inflating a row for each item.
                listItem = listAdapter.getView(itemPos, listItem, lv);
                if (itemPos==0)
                {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(widthMeasureSpec, View.MeasureSpec.UNSPECIFIED);
                totalItemsHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = lv.getLayoutParams();
            int dividerHeight = lv.getDividerHeight();
            // Dividers sit only between rows, hence numberOfItems - 1, and 30 px is added on top;
            // for example 3 rows of 100 px with a 2 px divider give 300 + 2 * 2 + 30 = 334.
            params.height = totalItemsHeight + (dividerHeight * (numberOfItems - 1)) + 30;
            lv.setLayoutParams(params);
        }


        // Scrolls to the top on the first layout pass only.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before scrolling; left attached, every later layout
                // pass, such as one caused by the list resize above, would jump the page back to
                // the top.
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollView.fullScroll(ScrollView.FOCUS_UP);

            }
        });

        currentLocationText = (TextView) findViewSafe(R.id.txtcurrentlocation);
        destinationText = (TextView) findViewSafe(R.id.txtdestiniylocation);
        currentLocationText.setText(PrefsStore.getString(BookingYourRideActivity.this, "PICKADDRESS"));
        destinationText.setText(PrefsStore.getString(BookingYourRideActivity.this, "DROPADDRESS"));
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View view, int position, long id) {

                // Messages are hidden on every tap, before the trip type check.
                onCarSelected(BookingYourRideActivity.this);
                // A trip type of "1" means a round trip; the same test picks the round-trip
                // distance label in initListeners.
                if (PrefsStore.getString(BookingYourRideActivity.this, "car_trip_type").equals("1")) {
                    String leaveTime = PrefsStore.getString(BookingYourRideActivity.this, "car_leave_time");
                    String returnTime = PrefsStore.getString(BookingYourRideActivity.this, "car_leave_return_time");
                    // This pattern matches the one showDateTimePicker uses for "car_leave_time"
                    // and "car_leave_return_time", so both values parse once the user has picked
                    // both times.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date leaveDate = null;
                    Date returnDate = null;
                    Date today;
                    try {
                        leaveDate = dateFormat.parse(leaveTime);
                        returnDate = dateFormat.parse(returnTime);
                        // Formatting the current time and parsing it back drops seconds and
                        // milliseconds, so today is truncated to the minute.
                        String todayText = dateFormat.format(new Date());
                        today = dateFormat.parse(todayText);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The difference is leave minus return in milliseconds; a leave at 10:00 AM
                    // and a return at 12:00 PM the same day give -7,200,000.
                    long duration  = leaveDate.getTime() - returnDate.getTime();
                    Log.e("daysss", duration+"   ");


                }
            }
        });
    }

    /**
     * Opens the date-time wheel. A type of "not" stores the result as the leave time, and any
     * other value stores it as the return time. The callers pass the earliest allowed time as min
     * and the current selection as date, and both go straight to show.
     */
    public void showDateTimePicker(final String type, Calendar min, Calendar date) {
        WheelPicker.Builder builder = new WheelPicker.Builder(BookingYourRideActivity.this, new DateTimeWheel.DatePickedListener() {
            @Override
            public void onDatePicked(int day, int month, int year, int hour, int minute, String morningEvening, String timeValue24H) {
                onDateSelected(BookingYourRideActivity.this);
                Log.d("Response rige", " date " + day + month + year + hour + "   " + minute + "  " + morningEvening);
                // The picker's numbers are joined without zero padding, for example "-3-" for
                // month 3; SimpleDateFormat still parses single-digit MM, dd, hh and mm fields.
                String dateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + " " + morningEvening;
                SimpleDateFormat dateF = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                try {
                    Date d = dateF.parse(dateTime);
                    if (type.equals("not")) {
                        // Each picked time is written twice: the _SEND key holds "yyyy-MM-dd hh:mm
                        // a", and the plain key and the text view hold "dd MMM, yyyy hh:mm a", the
                        // form the other handlers parse.
                        leaveDateChosen = "1";
                        PrefsStore.putString(BookingYourRideActivity.this, "car_leave_time_SEND", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(d).toString());
                        PrefsStore.putString(BookingYourRideActivity.this, "car_leave_time", new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(d).toString());
                        leaveOnTimeText.setText(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(d).toString());


                    } else {
                        // Mirrors the leave branch using the return keys; returnDateChosen becomes
                        // "1" once a return time has been picked.
                        returnDateChosen = "1";
                        PrefsStore.putString(BookingYourRideActivity.this, "car_leave_return_time_SEND", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(d).toString());
                        PrefsStore.putString(BookingYourRideActivity.this, "car_leave_return_time", new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(d).toString());
                        returnDateText.setText(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(d).toString());


                    }
                    Log.d("Response", new SimpleDateFormat("dd", Locale.ENGLISH).format(d) + new SimpleDateFormat("MMM", Locale.ENGLISH).format(d) + new SimpleDateFormat("yyyy", Locale.ENGLISH).format(d) + new SimpleDateFormat("EEE", Locale.ENGLISH).format(d));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        builder.confirmText = "OKAY";
        builder.cancelText = "CANCEL";
        // Button labels must be set on the builder before build, because show opens the dialog
        // right away.
        builder.build().show(BookingYourRideActivity.this, min, date);

    }

    /**
     * Both static helpers only call hideMessages on the given activity; they are shared by the
     * list tap and the picker callback.
     */
    public static void onCarSelected(BookingYourRideActivity bookingYourRideActivity) {
        bookingYourRideActivity.hideMessages();

    }

    public static void onDateSelected(BookingYourRideActivity bookingYourRideActivity) {
        bookingYourRideActivity.hideMessages();

    }

    /**
     * Both flags stay null until the picker sets them to "1"; they are never reset here.
     */
    public String returnDateChosen, leaveDateChosen;

    @Override
    public void initListeners() {
        ImageView imgnotification = findViewById(R.id.imgnotification);
        imgnotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BookingYourRideActivity.this, NotificationActivity.class));
            }
        });
        // These format calls use the default locale; the parsing handlers below also use it, so
        // the text they read back comes from the same locale.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
        date.format(cal.getTime());
        String localTime = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(new Date());
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy hh:mm a");

            // Default leave time is one hour from now
            Date d = new Date();
            long currentTime = System.currentTimeMillis();
            // 1 * 60 * 60 * 1000 = 3,600,000 ms, which is one hour added to the current time.
            currentTime = currentTime + 1 * 60 * 60 * 1000;
            d.setTime(currentTime);

            leaveOnTimeText.setText(formatter.format(d));

            // The return handler below compares against the literal "Select Date", so its first
            // branch runs only when this resource text equals that literal exactly.
            returnDateText.setText(getResources().getString(R.string.Select_Date));

        } catch (Exception e) {

        }
        Log.e("date", new SimpleDateFormat("yyyy-MM-dd hh:mm a").format(new Date()) + " ");
        // With no return time yet, the picker starts at the leave time and cannot go earlier.
        // Otherwise it still uses the leave time as the minimum but starts on the current return
        // time. A parse error is printed and the picker does not open.
        returnByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (returnDateText.getText().toString().equals("Select Date")) {
                    String leaveTime = leaveOnTimeText.getText().toString().trim();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
                    Date leaveDate = null;
                    Calendar leaveCalendar;
                    try {
                        leaveDate = dateFormat.parse(leaveTime);
                        leaveCalendar = Calendar.getInstance();
                        leaveCalendar.setTime(leaveDate);
                        showDateTimePicker("return", leaveCalendar, leaveCalendar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    String leaveTime = leaveOnTimeText.getText().toString().trim();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
                    Date leaveDate = null;
                    Calendar leaveCalendar, returnCalendar;
                    try {
                        leaveDate = dateFormat.parse(leaveTime);
                        leaveCalendar = Calendar.getInstance();
                        leaveCalendar.setTime(leaveDate);
                        returnCalendar = Calendar.getInstance();
                        String returnTime = returnDateText.getText().toString().trim();
                        Date returnDate = dateFormat.parse(returnTime);
                        returnCalendar.setTime(returnDate);
                        showDateTimePicker("return", leaveCalendar, returnCalendar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }
        });
        // The leave picker starts on the current leave text and its minimum is one hour after now;
        // if the leave text fails to parse, the picker does not open.
        leaveOnTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String leaveTime;
                Date leaveDate, d;
                Calendar leaveCalendar, after;

                leaveTime = leaveOnTimeText.getText().toString().trim();
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
                try {
                    leaveDate = dateFormat.parse(leaveTime);
                    leaveCalendar = Calendar.getInstance();
                    leaveCalendar.setTime(leaveDate);
                    // Formatting and parsing the current time truncates it to the minute before
                    // the hour is added.
                    d = dateFormat.parse(new SimpleDateFormat("dd MMM, yyyy hh:mm a").format(new Date()));

                    // Earliest selectable leave time is one hour from now
                    after = Calendar.getInstance();
                    after.setTime(d);
                    after.add(Calendar.HOUR, 1);

                    showDateTimePicker("not", after, leaveCalendar);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        // The screen starts as one-way: one-way checked, round trip unchecked and the return row
        // hidden.
        oneWayRadio.setChecked(true);

        roundTripRadio.setChecked(false);
        returnByLayout.setVisibility(View.GONE);
        // The km label depends on the stored trip type, "1" for round trip, and the stored
        // distance is appended as text followed by " km".
        if (PrefsStore.getString(BookingYourRideActivity.this, "car_trip_type").equals("1")) {
            kmText.setText(getResources().getString(R.string.Round_trip_of_about) + PrefsStore.getString(BookingYourRideActivity.this, "calculate_km") + " km");

        } else {
            kmText.setText(getResources().getString(R.string.One_Way_trip_of_about) + PrefsStore.getString(BookingYourRideActivity.this, "calculate_km") + " km");

        }
        int km = Integer.parseInt(PrefsStore.getString(BookingYourRideActivity.this, "calculate_km"));

        // A tap on the round-trip row stores "ROUND TRIP" under "YOUTTRIP" and writes a log line.
        roundTripLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsStore.putString(BookingYourRideActivity.this, "YOUTTRIP", "ROUND TRIP");
                Log.e("wound trip", "round trip");
            }
        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_booking_your_ride;
    }



}
