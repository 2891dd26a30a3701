/*
 * Shows the user's booking history on two pages, car bookings and driver bookings, switched by
 * swiping the ViewPager or tapping the two tab views. On creation LoadBookingsTask posts the
 * stored session values to the booking-history service and parses car_bookings and driver_bookings
 * into the static lists carBookings and driverBookings. These lists are public static, so code
 * outside this activity can reach them. After loading, the spinner hides, a toast shows when the
 * error code is not "0", and BookingRefreshTask is posted 200 ms later.
 */
package www.kstransfer.com.kstransfer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.home.drawer.DrawerBaseActivity;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.ui.handlers.DriverBookingHistoryFragment;
import app.ui.handlers.CarBookingHistoryFragment;
import app.ui.handlers.BookingPageChangeListener;
import app.ui.handlers.BookingRefreshTask;
import app.ui.handlers.CarTabClickListener;
import app.ui.handlers.DriverTabClickListener;

import app.core.common.model.CarBooking;
import app.core.common.model.DriverBooking;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

public class BookingHistoryActivity extends DrawerBaseActivity {
    public LinearLayout carTab;
    public View carIndicator;
    public LinearLayout driverTab;
    public View driverIndicator;
    public SpinView loadingSpinner;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_history);
        ((TextView) findViewById(R.id.txttitle)).setText(getResources().getString(R.string.Booking_History));
        // The views are public fields so that the separate listener classes, which get this
        // activity, can reach them.
        this.loadingSpinner = findViewById(R.id.spinview);
        this.carIndicator = findViewById(R.id.VvCar);
        this.driverIndicator = findViewById(R.id.VvDriver);
        this.viewPager = findViewById(R.id.Vpger);
        // The page count of 2 must match the positions handled in BookingPagerAdapter.getItem.
        this.viewPager.setAdapter(new BookingPagerAdapter(getSupportFragmentManager(), 2));
        this.carTab = findViewById(R.id.llCar);
        this.driverTab = findViewById(R.id.llDriver);
        // The page-change listener and both tab listeners each receive this activity rather than
        // holding their own view references.
        this.viewPager.setOnPageChangeListener(new BookingPageChangeListener(this));
        this.driverTab.setOnClickListener(new DriverTabClickListener(this));
        this.carTab.setOnClickListener(new CarTabClickListener(this));
        // Loading starts straight away; the pager stays hidden until onPostExecute.
        new LoadBookingsTask().execute(new String[0]);
        // The drawer's menu button is turned into an arrow that acts as back.
        menuButton.setImageResource(R.drawable.top_arrow);
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds each page's fragment on demand from getItem; the page count is fixed when the adapter
     * is constructed.
     */
    public class BookingPagerAdapter extends FragmentPagerAdapter {
        public int pageCount;

        public BookingPagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            this.pageCount = pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives CarBookingHistoryFragment, and any other position gives
            // DriverBookingHistoryFragment.
            if (position == 0) {
                return new CarBookingHistoryFragment();
            }
            return new DriverBookingHistoryFragment();
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }
    }

    /**
     * Static, so the lists outlive this activity. Each successful load assigns new lists rather
     * than clearing the old ones.
     */
    public static ArrayList<CarBooking> carBookings = new ArrayList();
    public  static ArrayList<DriverBooking> driverBookings = new ArrayList();

    public class LoadBookingsTask extends AsyncTask<String, String, String> {
        String errorCode;
        /**
         * Default toast text, read from resources when the task object is constructed on the
         * activity.
         */
        String msg = getResources().getString(R.string.Please_check_internet_connections);

        /**
         * A constructor is used here because errorCode needs a value before any response arrives.
         */
        private LoadBookingsTask() {
            // Stays in place when no answer arrives
            this.errorCode = "332323";
        }

        protected void onPreExecute() {
            super.onPreExecute();
            loadingSpinner.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        }

        protected String doInBackground(String... args) {
            try {
                ArrayList arrayList = new ArrayList();
                arrayList.add(createParam("device_id", PrefsStore.getString(BookingHistoryActivity.this, "save_device_id")));
                arrayList.add(createParam("ip_address", PrefsStore.getString(BookingHistoryActivity.this, "save_ipaddress")));
                arrayList.add(createParam("login_id", PrefsStore.getString(BookingHistoryActivity.this, "login_id")));
                arrayList.add(createParam("hash", PrefsStore.getString(BookingHistoryActivity.this, "hash")));
                arrayList.add(createParam("user_id", PrefsStore.getString(BookingHistoryActivity.this, "id")));
                // The type sent is always "u", unlike the profile screen, which sends a stored
                // user type.
                arrayList.add(createParam("type", "u"));
                String response = new PostRequest().post("https://admin.ridebooking.example/web-service/?v=1.0&device-type=1&service=get-booking-history", arrayList);
                // Logs the whole response body.
                Log.i("Response: ", "https://admin.ridebooking.example/web-service/?v=1.0&device-type=1&service=get-booking-history =>  " + response);
                if (response != null) {
                    JSONObject jObj = new JSONObject(response);
                    this.errorCode = jObj.getString("error");
                    // A blank error code leaves both lists and msg untouched; onPostExecute still
                    // toasts the default text, because "" is not "0".
                    if (!this.errorCode.equals("")) {
                        JSONArray jsonArray;
                        if (this.errorCode.equals("0")) {
                            // carBookings is replaced only when the key is present, so a response
                            // without car_bookings keeps the previous car list.
                            if (jObj.has("car_bookings")) {
                                jsonArray = jObj.getJSONArray("car_bookings");
                                carBookings = new ArrayList();
                                // carBookings is already the new list while it fills, so a missing
                                // key throws part way through and leaves the earlier items. For
                                // example, if the third entry lacks "km", the list holds two
                                // bookings, errorCode is already "0", and no toast appears.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CarBooking carBooking = new CarBooking();
                                    JSONObject carJson = jsonArray.getJSONObject(i);
                                    carBooking.acceptStatus = carJson.getString("accept_status");
                                    carBooking.amount = carJson.getString("booking_amount");
                                    carBooking.bookingId = carJson.getString("booking_id");
                                    carBooking.tripType = carJson.getString("booking_type");
                                    carBooking.cancelStatus = carJson.getString("cancel_status");
                                    carBooking.carName = carJson.getString("car_name");
                                    carBooking.fromAddress = carJson.getString("from_address");
                                    carBooking.km = carJson.getString("km");
                                    carBooking.returnDate = carJson.getString("return_date");
                                    carBooking.startDate = carJson.getString("start_date");
                                    carBooking.toAddress = carJson.getString("to_address");
                                    carBooking.customerName = carJson.getString("user_name");
                                    carBooking.rideStatus = carJson.getString("booking_status");
                                    carBooking.reviewStatus = carJson.getString("has_review");
                                    carBookings.add(carBooking);
                                }
                            }
                            // Unlike the car list, the driver list is reset on every successful
                            // response, even when driver_bookings is absent.
                            driverBookings = new ArrayList();
                            if (jObj.has("driver_bookings")) {
                                jsonArray = jObj.getJSONArray("driver_bookings");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    DriverBooking driverBooking = new DriverBooking();
                                    JSONObject driverJson = jsonArray.getJSONObject(i);
                                    driverBooking.acceptStatus = driverJson.getString("accept_status");
                                    driverBooking.amount = driverJson.getString("booking_amount");
                                    // For driver bookings the start date comes from booking_date,
                                    // and the time comes separately from booking_time.
                                    driverBooking.startDate = driverJson.getString("booking_date");
                                    driverBooking.bookingId = driverJson.getString("booking_id");
                                    driverBooking.bookingTime = driverJson.getString("booking_time");
                                    driverBooking.tripType = driverJson.getString("booking_type");
                                    driverBooking.cancelStatus = driverJson.getString("cancel_status");
                                    driverBooking.driverName = driverJson.getString("driver_name");
                                    driverBooking.driverType = driverJson.getString("driver_type");
                                    driverBooking.fromAddress = driverJson.getString("from_address");
                                    driverBooking.km = driverJson.getString("km");
                                    driverBooking.periodType = driverJson.getString("period_type");
                                    driverBooking.periodValue = driverJson.getString("period_value");
                                    driverBooking.toAddress = driverJson.getString("to_address");
                                    driverBooking.customerName = driverJson.getString("user_name");
                                    driverBooking.rideStatus = driverJson.getString("booking_status");
                                    driverBooking.reviewStatus = driverJson.getString("has_review");
                                    driverBookings.add(driverBooking);
                                }
                            }
                        } else {
                            // Shown once loaded. A missing "msg" throws and is caught below.
                            msg = jObj.getString("msg");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null; onPostExecute uses errorCode and msg from the task instead.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadingSpinner.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            // Any code other than "0" shows a toast, including the initial value and a blank code.
            if (!errorCode.equals("0")) {
                Toast.makeText(BookingHistoryActivity.this, msg, Toast.LENGTH_LONG).show();
            }

            // The refresh runs 200 ms later, whatever the outcome, on the Handler created here on
            // the UI thread, and it receives this task.
            new Handler().postDelayed(new BookingRefreshTask(this), 200);
        }
    }
}
