/*
 * Lets the user choose a one-way or round trip and pick leave-on and return-by times with a wheel
 * picker. The chosen times are written to PrefsStore in several formats. The Next button checks
 * them against the current time and against each other before opening CarCategory2_activity. A
 * second panel lists the cars in carList through CarListAdapter; tapping one works out a price and
 * opens ConfomtionActivity. The listeners share state through PrefsStore keys such as
 * car_leave_on, car_return_by, car_trip_type and YOUTTRIP, and initListeners depends on the fields
 * that initViews assigns.
 */
package www.kstransfer.com.kstransfer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.home.drawer.BaseActivity;
import app.core.base.model.CarDetails;
import app.ui.wheel.DateTimeWheel;
import app.ui.wheel.WheelPicker;
import app.directions.PrefsStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

public class CarCategoryListActivity extends BaseActivity {

    /**
     * Backs both CarListAdapter and the item-tap handler, which each read entries by list
     * position, so the list and the rows on screen must stay in the same order.
     */
    public ArrayList<CarDetails> carList = new ArrayList<>();
    public ImageView backButton;
    public ListView carListView;
    public CarListAdapter carListAdapter;
    public TextView currentLocationText, destinationText;
    public LinearLayout oneWayLayout, roundTripLayout, returnByLayout;
    public RadioButton oneWayRadio, roundTripRadio;
    public TextView leaveOnText, returnByText;
    public LinearLayout leaveOnLayout;
    /**
     * Each is set to "1" by pickDateTime once the user has confirmed a pick of that kind; until
     * then they stay null.
     */
    public String leaveOnSelected, returnBySelected;
    public TextView nextButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_category_list;
    }

    /**
     * The visibility of changeDateTimeLayout tells which panel is showing, and both back paths
     * branch on it.
     */
    public LinearLayout changeDateTimeLayout, displayLayout;


    @Override
    public void onBackPressed() {
        // Leaves the screen only while the date/time panel is showing; from the car list panel,
        // back switches to the date/time panel instead.
        if (changeDateTimeLayout.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else {
            changeDateTimeLayout.setVisibility(View.VISIBLE);
            displayLayout.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            carListView.setVisibility(View.GONE);

        }
    }

    @Override
    public void initViews() {

        SpinView spinView = findViewById(R.id.spinview);
        TextView leaveOnDisplayText = findViewById(R.id.txtDisLeaveOn);
        displayLayout = findViewById(R.id.llDisViewDisplay);
        TextView tripTypeText = findViewById(R.id.txtTripType);
        TextView leaveOnLabel = findViewById(R.id.txtLeaveOn);
        LinearLayout returnByDisplayLayout = findViewById(R.id.llDisReturnByView);
        TextView returnByDisplayText = findViewById(R.id.txtDisReturnBy);
        changeDateTimeLayout = findViewById(R.id.llViewChangeDateTime);
        nextButton = findViewById(R.id.txtNext);
        returnByLayout = findViewById(R.id.llReturnBy);
        oneWayLayout = findViewById(R.id.llOneWay);
        returnByText = findViewById(R.id.txtLeaveontimeReturn);
        leaveOnText = findViewById(R.id.txtLeaveontime);
        leaveOnLayout = findViewById(R.id.llLeaveonTime);
        oneWayLayout = findViewById(R.id.llOneWay);
        roundTripLayout = findViewById(R.id.llRoundTrip);
        oneWayRadio = findViewById(R.id.rbOneWay);
        roundTripRadio = findViewById(R.id.rbRoundTrip);

        ImageView imageView = findViewById(R.id.imgnotification);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarCategoryListActivity.this, NotificationActivity.class));
            }
        });
        // Pickup and drop labels come from the PICKADDRESS and DROPADDRESS values stored in
        // PrefsStore.
        currentLocationText = (TextView) findViewSafe(R.id.txtcurrentlocation);
        destinationText = (TextView) findViewSafe(R.id.txtdestiniylocation);
        currentLocationText.setText(PrefsStore.getString(this, "PICKADDRESS"));
        destinationText.setText(PrefsStore.getString(this, "DROPADDRESS"));

        backButton = (ImageView) findViewSafe(R.id.imgback);
        carListView = (ListView) findViewSafe(R.id.lstCarList);
        carListAdapter = new CarListAdapter();
        carListView.setAdapter(carListAdapter);
        carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int carPrice = 0;
                // Price for one way is pricePerKm times calculate_km times 2; for example, 12 per
                // km over 50 km gives 1200. Otherwise the per-km figure alone is used.
                // Integer.parseInt throws on text that is not a plain integer.
                if (PrefsStore.getStringOrDefault(CarCategoryListActivity.this,"YOUTTRIP","").equals("ONE WAY")) {
                    int km = Integer.parseInt(PrefsStore.getString(CarCategoryListActivity.this,"calculate_km"));
                    carPrice = Integer.parseInt(carList.get(position).pricePerKm) * km * 2;
                } else {
                    carPrice = Integer.parseInt(carList.get(position).pricePerKm);
                }
                Log.e("price",carPrice+"   ");
                // The price is stored as CAR_BOOK_PRICE and also passed as an extra, together with
                // name, seater, car_id and a fixed "Non_AC".
                PrefsStore.putString(CarCategoryListActivity.this,"CAR_BOOK_PRICE",""+carPrice);
                startActivity(new Intent(CarCategoryListActivity.this, ConfomtionActivity.class).putExtra("car",carList.get(position).carName)
                        .putExtra("seater", carList.get(position).seater).putExtra("carprice", carPrice).putExtra("is_ac_nonac", "Non_AC")
                        .putExtra("car_id",carList.get(position).carId));
            }
        });

        // The default leave time is one hour from now (3,600,000 ms). It is saved in three
        // formats: 24-hour with seconds, 12-hour with AM/PM, and the display form. Any exception
        // is swallowed.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            Date d = new Date();
            d.setTime(System.currentTimeMillis() + 60 * 60 * 1000);
            String date = sdf.format(d);
            PrefsStore.putString(this, "car_leave_time_SEND_cardetail", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(this, "car_leave_time_SEND", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(this, "car_leave_time", new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(d).toString());
            leaveOnText.setText(date);
            returnByText.setText("Select Date");
            PrefsStore.putString(this, "car_leave_on", leaveOnText.getText().toString());
        } catch (Exception e) {
        }

    }

    @Override
    public void initListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideMessagesOnNext(CarCategoryListActivity.this);

                // "1" means round trip. A return time must have been picked, leave-on must not be
                // earlier than now, and return-by must not be earlier than leave-on. Equal times
                // pass, because only a difference above zero is rejected.
                if (PrefsStore.getString(CarCategoryListActivity.this, "car_trip_type").equals("1")) {
                    if (returnByText.getText().toString().equals(getResources().getString(R.string.Select_Date))) {
                        showError(getResources().getString(R.string.Please_set_return_by_time));
                    } else {
                        String date = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(new Date());
                        // The result is now minus leave-on, so a positive value means leave-on
                        // lies in the past. For example, now 10:00 AM and leave-on 9:30 AM give
                        // 1,800,000, which is rejected.
                        long leaveDifference = getTimeDifference(date, PrefsStore.getString(CarCategoryListActivity.this, "car_leave_on"));
                        if (leaveDifference > 0) {
                            showError(getResources().getString(R.string.Please_set_leave_on_time_bigger));
                        } else {
                            // The labels are stored first because the next comparison reads them
                            // back from PrefsStore rather than from the views.
                            PrefsStore.putString(CarCategoryListActivity.this, "car_leave_on", leaveOnText.getText().toString());
                            PrefsStore.putString(CarCategoryListActivity.this, "car_return_by", returnByText.getText().toString());
                            // The result is leave-on minus return-by, so a positive value means
                            // the return comes before departure.
                            long daysDifference = getTimeDifference(PrefsStore.getString(CarCategoryListActivity.this, "car_leave_on"), PrefsStore.getString(CarCategoryListActivity.this, "car_return_by"));
                            Log.e("daysss", daysDifference + "   ");
                            if (daysDifference > 0) {
                                showError("Please set return by time bigger then leave on time");
                            } else {
                                startActivity(new Intent(CarCategoryListActivity.this, CarCategory2_activity.class));
                            }
                        }
                    }
                } else {
                    // One-way trips check only that leave-on is not earlier than now.
                    // car_return_by is still stored, whatever the label holds.
                    String date = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(new Date());
                    long daysDifference = getTimeDifference(date, PrefsStore.getString(CarCategoryListActivity.this, "car_leave_on"));
                    if (daysDifference > 0) {
                        showError("Please set leave on time bigger then today time");
                    } else {
                        PrefsStore.putString(CarCategoryListActivity.this, "car_leave_on", leaveOnText.getText().toString());
                        PrefsStore.putString(CarCategoryListActivity.this, "car_return_by", returnByText.getText().toString());
                        startActivity(new Intent(CarCategoryListActivity.this, CarCategory2_activity.class));
                    }
                }
            }
        });

        // Behaves like onBackPressed: from the list panel it restores the date/time panel, and
        // otherwise it falls through to the default back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (changeDateTimeLayout.getVisibility() == View.VISIBLE) {
                    onBackPressed();
                } else {
                    changeDateTimeLayout.setVisibility(View.VISIBLE);
                    displayLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    carListView.setVisibility(View.GONE);
                }
            }
        });


        ImageView imageView = findViewById(R.id.imgnotification);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CarCategoryListActivity.this, NotificationActivity.class));
            }
        });


        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
        String parsedDate = sdf.format(c.getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());

        // Resets leave-on to one hour from now and the return label to the Select_Date text. Both
        // labels are stored, so pressing Next before any pick validates these defaults.
        try {
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
            Date d = new Date();
            d.setTime(System.currentTimeMillis() + 60 * 60 * 1000);
            String date = displayFormat.format(d);
            leaveOnText.setText(date);
            returnByText.setText(getResources().getString(R.string.Select_Date));
            PrefsStore.putString(this, "car_leave_time_SEND_cardetail", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(this, "car_leave_time_SEND", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(this, "car_leave_time", new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(d).toString());
            PrefsStore.putString(this, "car_leave_on", leaveOnText.getText().toString());
            PrefsStore.putString(this, "car_return_by", returnByText.getText().toString());
        } catch (Exception e) {
        }
        returnByLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no return time has been picked yet, both calendars handed to the picker
                // come from the current leave-on time.
                if (returnByText.getText().toString().equals("Select Date")) {
                    String leaveOnDate = leaveOnText.getText().toString().trim();
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                        Date date = formatter.parse(leaveOnDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        pickDateTime("return", calendar, calendar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // After a return time exists, the leave-on time goes as the picker's min and
                    // the current return time as the second calendar.
                    String leaveOnDate = leaveOnText.getText().toString().trim();
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                        Date date = formatter.parse(leaveOnDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        String returnByDate = returnByText.getText().toString().trim();
                        Date returnDate = formatter.parse(returnByDate);
                        Calendar returnCalendar = Calendar.getInstance();
                        returnCalendar.setTime(returnDate);
                        pickDateTime("return", calendar, returnCalendar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        leaveOnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leaveOnDate = leaveOnText.getText().toString().trim();
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);
                    Date date = formatter.parse(leaveOnDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Formatting now and parsing it back cuts it to whole minutes. One hour is
                    // then added, so the leave picker's min is at least an hour ahead, matching
                    // the default leave time.
                    Date now = formatter.parse(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(new Date()));
                    Calendar earliest = Calendar.getInstance();
                    earliest.setTime(now);
                    earliest.add(Calendar.HOUR, 1);
                    pickDateTime("not", earliest, calendar);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The screen starts as one way. car_trip_type "2" and YOUTTRIP "ONE WAY" are written here,
        // and the two radio layouts overwrite them on each tap.
        oneWayRadio.setChecked(true);
        roundTripRadio.setChecked(false);
        returnByLayout.setVisibility(View.GONE);
        PrefsStore.putString(CarCategoryListActivity.this, "car_trip_type", "2");
        PrefsStore.putString(CarCategoryListActivity.this,"YOUTTRIP","ONE WAY");
        oneWayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefsStore.putString(CarCategoryListActivity.this,"YOUTTRIP","ONE WAY");
                PrefsStore.putString(CarCategoryListActivity.this, "car_trip_type", "2");
                oneWayRadio.setChecked(true);
                roundTripRadio.setChecked(false);
                returnByLayout.setVisibility(View.GONE);
            }
        });
        roundTripLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PrefsStore.putString(CarCategoryListActivity.this,"YOUTTRIP","ROUND TRIP");
                PrefsStore.putString(CarCategoryListActivity.this, "car_trip_type", "1");
                oneWayRadio.setChecked(false);
                roundTripRadio.setChecked(true);
                // Only round trips show the return-by row; choosing one way hides it again but
                // does not clear the stored return value.
                returnByLayout.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Opens the wheel picker with min and max passed straight to show. leave_or_return equal to
     * "not" updates leave-on; any other value updates return-by.
     */
    public void pickDateTime(String leave_or_return, Calendar min, Calendar max) {
        DateTimeWheel.DatePickedListener listener = new DateTimeWheel.DatePickedListener() {
            @Override
            public void onDatePicked(int day, int month, int year, int hour, int minute, final String amPm, String text) {
                hideMessagesOnDatePick(CarCategoryListActivity.this);

                Log.d("Response rige", " date " + day + month + year + hour + "   " + minute + "  " + amPm);
                // The picked fields are joined and parsed with "yyyy-MM-dd hh:mm a". The month is
                // therefore read as a 1-based number and the hour as a 12-hour value paired with
                // amPm. Single-digit fields still parse.
                String leaveOnDate = (year + "-" + month + "-" + day + " " + hour + ":" + minute + " " + amPm);
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "yyyy-MM-dd hh:mm a", Locale.ENGLISH);
                try {
                    Date date = dateFormat.parse(leaveOnDate);
                    // The display label and three PrefsStore keys are updated for whichever side
                    // was picked, using the same three formats as the defaults.
                    if (leave_or_return.equals("not")) {
                        leaveOnSelected = "1";
                        PrefsStore.putString(CarCategoryListActivity.this, "car_leave_time_SEND_cardetail", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date).toString());
                        PrefsStore.putString(CarCategoryListActivity.this, "car_leave_time_SEND", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(date).toString());
                        PrefsStore.putString(CarCategoryListActivity.this, "car_leave_time", new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(date).toString());
                        leaveOnText.setText(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(date).toString());
                    } else {
                        returnBySelected = "1";
                        PrefsStore.putString(CarCategoryListActivity.this, "car_leave_return_time_SEND_cardetail", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date).toString());
                        PrefsStore.putString(CarCategoryListActivity.this, "car_leave_return_time_SEND", new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.ENGLISH).format(date).toString());
                        PrefsStore.putString(CarCategoryListActivity.this, "car_leave_return_time", new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(date).toString());
                        returnByText.setText(new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH).format(date).toString());
                    }
                    // Both labels are re-stored after either pick, so the Next checks always read
                    // the latest pair. On ParseException nothing is stored.
                    PrefsStore.putString(CarCategoryListActivity.this, "car_leave_on", leaveOnText.getText().toString());
                    PrefsStore.putString(CarCategoryListActivity.this, "car_return_by", returnByText.getText().toString());
                    Log.d("Response", new SimpleDateFormat("dd", Locale.ENGLISH).format(date) + new SimpleDateFormat("MMM", Locale.ENGLISH).format(date) + new SimpleDateFormat("yyyy", Locale.ENGLISH).format(date) + new SimpleDateFormat("EEE", Locale.ENGLISH).format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        // The picker's buttons get fixed OKAY/CANCEL captions before it is built and shown on this
        // activity.
        WheelPicker.Builder pickerBuilder = new WheelPicker.Builder(this, listener);
        pickerBuilder.confirmText = "OKAY";
        pickerBuilder.cancelText = "CANCEL";
        pickerBuilder.build().show(this, min, max);

    }

    /**
     * Static wrappers that call the inherited hideMessages on the given activity: one before the
     * Next checks and one when a date is picked.
     */
    public static void hideMessagesOnNext(CarCategoryListActivity instance) {
        instance.hideMessages();
    }

    public static void hideMessagesOnDatePick(CarCategoryListActivity instance) {
        instance.hideMessages();
    }


    // Milliseconds from the second date to the first; both in "dd MMM, yyyy hh:mm a".
    public long getTimeDifference(String to, String from) {
        // Parsing uses English, the locale the labels and "car_leave_on" / "car_return_by" are written in,
        // whatever the app language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.ENGLISH);

        Date toDate = null;
        Date fromDate = null;
        try {
            toDate = sdf.parse(to);
            fromDate = sdf.parse(from);
            String todayText = sdf.format(new Date());
            Date today = sdf.parse(todayText);
            // For example, to at 10:00 AM and from at 9:30 AM on the same day give 1,800,000.
            // Swapping the arguments gives -1,800,000.
            return toDate.getTime() - fromDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return toDate.getTime() - fromDate.getTime();
    }


    /**
     * Inflates rows from activity_car_category_list_adapter and reads carList directly, so
     * getCount follows the list's current size.
     */
    public class CarListAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public CarListAdapter() {
            inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return carList.size();
        }

        /**
         * Reuses convertView when given. The CarViewHolder stored as the row tag keeps the three
         * text views, so later calls skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            CarViewHolder holder;
            if (convertView == null) {
                holder = new CarViewHolder();

                row = inflater.inflate(R.layout.activity_car_category_list_adapter, null);
                TextView selectText = row.findViewById(R.id.txtAdapterSelect);
                holder.carDetailText = row.findViewById(R.id.txtCarDetail);
                holder.carNameText = row.findViewById(R.id.txtAdapterName);
                holder.seaterText = row.findViewById(R.id.txtCarDetailSeater);
                ImageView carImage = row.findViewById(R.id.imgAdpaterCar);
                LinearLayout carLayout = row.findViewById(R.id.llCarView);

                row.setTag(holder);
            } else {
                holder = (CarViewHolder) convertView.getTag();
            }

            // Each row shows the car name, "<seater> Seater" and "₹ <pricePerKm>/KM", all taken
            // from the entry at position.
            holder.carNameText.setText(carList.get(position).carName);
            holder.seaterText.setText(carList.get(position).seater + " Seater");
            holder.carDetailText.setText("₹ " + carList.get(position).pricePerKm + "/KM");
            return row;
        }

        public class CarViewHolder {
            public TextView seaterText, carNameText, carDetailText;
        }
    }
}
