/*
 * Shows the cars for the chosen trip in two lists, available and not available, together with the
 * trip type, the leave and return times and the addresses read from PrefsStore. onCreate binds
 * both ListViews to inner adapters whose getCount and getView read the activity's carsAvailable
 * and carsNotAvailable fields. It then points those fields at SearchYourRideActivity's static
 * lists and runs the visibility pass a second time. That second pass decides whether the "no more"
 * label and the not-available list show. A trip type of "1" shows round-trip text and the return
 * row; any other value shows one-way text and hides the return row.
 */
package www.kstransfer.com.kstransfer;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.home.drawer.DrawerBaseActivity;
import app.ui.handlers.CarCategoryNoOpLongClickListener;
import app.ui.handlers.CarCategoryNoOpClickListener;
import app.ui.handlers.CarItemClickListener;
import app.ui.handlers.OpenNotificationClickListener;
import app.core.base.model.CarDetails;
import app.directions.PrefsStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import www.kstransfer.com.R;
import www.kstransfer.com.progressview.SpinView;

public class CarCategory2_activity extends DrawerBaseActivity {
    /**
     * Both start as empty lists, so the adapters can be created and counted at zero before the
     * shared lists are assigned.
     */
    public ArrayList<CarDetails> carsNotAvailable = new ArrayList<>();
    public ArrayList<CarDetails> carsAvailable = new ArrayList<>();
    public LinearLayout llDisViewDisplay, llDisReturnByView;
    public TextView txtDisReturnBy, txtDisLeaveOn, txtTripType, txtNext, txtNomore, txtcurrentlocation, txtdestiniylocation;
    public AvailableCarAdapter availableCarAdapter;
    public CarCategory2_activity.NotAvailableCarAdapter notAvailableCarAdapter;
    public ScrollView svList;
    public ListView availableCarList, notAvailableCarList;
    public SpinView spinView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.car_category2_layout);
        ((TextView) findViewById(R.id.txttitle)).setText(getResources().getString(R.string.Cars_List));
        txtNomore = findViewById(R.id.txtNomore);
        svList = findViewById(R.id.svList);
        spinView = findViewById(R.id.spinview);
        spinView.setOnLongClickListener(new CarCategoryNoOpLongClickListener(CarCategory2_activity.this));
        spinView.setOnClickListener(new CarCategoryNoOpClickListener(CarCategory2_activity.this));
        txtDisLeaveOn = findViewById(R.id.txtDisLeaveOn);
        llDisViewDisplay = findViewById(R.id.llDisViewDisplay);
        txtTripType = findViewById(R.id.txtTripType);
        TextView txtLeaveOn = findViewById(R.id.txtLeaveOn);
        llDisReturnByView = findViewById(R.id.llDisReturnByView);
        txtDisReturnBy = findViewById(R.id.txtDisReturnBy);
        txtNext = findViewById(R.id.txtNext);
        ImageView imgnotification = findViewById(R.id.imgnotification);
        imgnotification.setOnClickListener(new OpenNotificationClickListener(CarCategory2_activity.this));

        txtcurrentlocation= (TextView) findViewOrNull(R.id.txtcurrentlocation);
        txtdestiniylocation= (TextView) findViewOrNull(R.id.txtdestiniylocation);
        // The same PrefsStore keys that the booking screen uses supply the pickup and drop
        // addresses.
        txtcurrentlocation.setText(PrefsStore.getString(CarCategory2_activity.this,"PICKADDRESS"));
        txtdestiniylocation.setText(PrefsStore.getString(CarCategory2_activity.this,"DROPADDRESS"));

        ImageView imgback = (ImageView) findViewOrNull(R.id.imgback);

        availableCarList = (ListView) findViewOrNull(R.id.lstCarList);
        notAvailableCarList = (ListView) findViewOrNull(R.id.lstCarList_NotSelected);
        availableCarAdapter = new CarCategory2_activity.AvailableCarAdapter();
        notAvailableCarAdapter = new CarCategory2_activity.NotAvailableCarAdapter();
        // The adapters are attached while both lists are still empty, so each list first reports
        // zero rows.
        notAvailableCarList.setAdapter(notAvailableCarAdapter);
        availableCarList.setAdapter(availableCarAdapter);
        // Only the available list gets an item click handler.
        availableCarList.setOnItemClickListener(new CarItemClickListener(CarCategory2_activity.this));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
        date.format(cal.getTime());
        String localTime = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(new Date());
        // This first pass runs while carsAvailable and carsNotAvailable are still the empty lists
        // from the field initializers. carsNotAvailable.size() is 0 here, so the second list is
        // hidden. The pass after the assignment below sets the final state.
        if (PrefsStore.getString(CarCategory2_activity.this, "car_trip_type").equals("1")) {
            llDisViewDisplay.setVisibility(View.VISIBLE);
            txtTripType.setText(getResources().getString(R.string.Round_Trip));
            Log.e("save", PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
            txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
            txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));
            llDisReturnByView.setVisibility(View.VISIBLE);
            txtNext.setVisibility(View.GONE);
            availableCarList.setVisibility(View.VISIBLE);
            availableCarAdapter.notifyDataSetChanged();
            notAvailableCarAdapter.notifyDataSetChanged();
            if (carsNotAvailable.size() != 0) {
                txtNomore.setVisibility(View.VISIBLE);
                notAvailableCarList.setVisibility(View.VISIBLE);
            } else {
                txtNomore.setVisibility(View.GONE);
                notAvailableCarList.setVisibility(View.GONE);
            }
        } else {
            llDisViewDisplay.setVisibility(View.VISIBLE);
            txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
            txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));

            txtTripType.setText(getResources().getString(R.string.ONE_WAY_TRIP));
            llDisReturnByView.setVisibility(View.GONE);
            txtNext.setVisibility(View.GONE);
            availableCarList.setVisibility(View.VISIBLE);
            availableCarAdapter.notifyDataSetChanged();
            notAvailableCarAdapter.notifyDataSetChanged();
            if (carsNotAvailable.size() != 0) {
                txtNomore.setVisibility(View.VISIBLE);
                notAvailableCarList.setVisibility(View.VISIBLE);
            } else {
                txtNomore.setVisibility(View.GONE);
                notAvailableCarList.setVisibility(View.GONE);
            }
        }
        // This is a plain reference assignment, so carsAvailable and carsNotAvailable point at
        // SearchYourRideActivity's own lists. Later changes to those lists show here after
        // notifyDataSetChanged.
        carsAvailable = SearchYourRideActivity.carsAvailable;
        carsNotAvailable = SearchYourRideActivity.carsNotAvailable;
        // txtNext is made visible here, but both branches below set it back to GONE, so after a
        // normal run it ends hidden.
        spinView.setVisibility(View.GONE);
        txtNext.setVisibility(View.VISIBLE);
        try {
            // Any error shown earlier is cleared before the lists are refreshed.
            hideError();
            if (PrefsStore.getString(CarCategory2_activity.this, "car_trip_type").equals("1")) {
                llDisViewDisplay.setVisibility(View.VISIBLE);
                txtTripType.setText(getResources().getString(R.string.Round_Trip));
                txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
                txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));
                llDisReturnByView.setVisibility(View.VISIBLE);
                txtNext.setVisibility(View.GONE);
                availableCarList.setVisibility(View.VISIBLE);
                availableCarAdapter.notifyDataSetChanged();
                notAvailableCarAdapter.notifyDataSetChanged();
                if (carsNotAvailable.size() != 0) {
                    txtNomore.setVisibility(View.VISIBLE);
                    notAvailableCarList.setVisibility(View.VISIBLE);
                } else {
                    txtNomore.setVisibility(View.GONE);
                    notAvailableCarList.setVisibility(View.GONE);
                }
            } else {
                llDisViewDisplay.setVisibility(View.VISIBLE);
                txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
                txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));

                txtTripType.setText(getResources().getString(R.string.ONE_WAY_TRIP));
                llDisReturnByView.setVisibility(View.GONE);
                txtNext.setVisibility(View.GONE);
                availableCarList.setVisibility(View.VISIBLE);
                // This is overridden right after by the carsNotAvailable.size() check.
                notAvailableCarList.setVisibility(View.GONE);
                availableCarAdapter.notifyDataSetChanged();
                notAvailableCarAdapter.notifyDataSetChanged();
                if (carsNotAvailable.size() != 0) {
                    txtNomore.setVisibility(View.VISIBLE);
                    notAvailableCarList.setVisibility(View.VISIBLE);
                } else {
                    txtNomore.setVisibility(View.GONE);
                    notAvailableCarList.setVisibility(View.GONE);
                }
            }
            // The scroll view is moved back to the top after both lists have been refreshed.
            svList.fullScroll(ScrollView.FOCUS_UP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // menuButton is inherited from DrawerBaseActivity; here it gets an arrow icon and acts as
        // back instead of opening the drawer.
        menuButton.setImageResource(R.drawable.top_arrow);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Adapter over carsAvailable. getCount and getView read carsAvailable on each call, so a
     * replaced carsAvailable only shows after notifyDataSetChanged.
     */
    public class AvailableCarAdapter extends BaseAdapter {
        public LayoutInflater minflater;
        /**
         * A single holder field is shared by all rows and reassigned on every getView call, so it
         * is only valid during that call.
         */
        private AvailableCarViewHolder holder;

        public AvailableCarAdapter() {
            minflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return carsAvailable.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null, so code that needs a row's car must index carsAvailable
            // by position itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row gets the list size as its id; for example, with 4 cars each row's id is 4,
            // so ids do not tell rows apart.
            return carsAvailable.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // A new row is inflated and its views looked up only when there is nothing to recycle;
            // the holder is stored as the view's tag so recycled rows skip the lookups.
            if (view == null) {
                holder = new AvailableCarViewHolder();
                view = minflater.inflate(R.layout.activity_car_category_list_adapter, null);

                TextView txtAdapterSelect = view
                        .findViewById(R.id.txtAdapterSelect);
                holder.detailText = view.findViewById(R.id.txtCarDetail);
                holder.nameText = view
                        .findViewById(R.id.txtAdapterName);
                holder.seaterText = view
                        .findViewById(R.id.txtCarDetailSeater);
                holder.carImage = view
                        .findViewById(R.id.imgAdpaterCar);
                LinearLayout llCarView = view
                        .findViewById(R.id.llCarView);
                view.setTag(holder);
            } else {
                holder = (AvailableCarViewHolder) view.getTag();
            }
            // Picasso loads the car image into the row's ImageView and shows the grey colour as a
            // placeholder until it arrives; a recycled row's earlier request for the same
            // ImageView is replaced.
            RequestCreator imageRequest = Picasso.get().load(
                    carsAvailable.get(position).imageUrl);
            imageRequest.placeholder(R.color.kprogresshud_grey_color);
            imageRequest.into(holder.carImage, null);
            holder.nameText.setText(carsAvailable.get(position).name);
            // The seat count is shown as a number followed by " Seater", for example 4 becomes "4
            // Seater".
            holder.seaterText.setText(carsAvailable.get(position).seats + " Seater");
            holder.detailText.setText(carsAvailable.get(position).detail);
            return view;

        }

        /**
         * Holds one row's views so getView can bind data without searching the row's view tree
         * again.
         */
        public class AvailableCarViewHolder {
            public TextView nameText, detailText, seaterText;
            public ImageView carImage;

        }
    }

    /**
     * Adapter over carsNotAvailable. It works like AvailableCarAdapter but uses its own row layout
     * and hides the select label and seat count.
     */
    public class NotAvailableCarAdapter extends BaseAdapter {
        public LayoutInflater minflater;
        private NotAvailableCarViewHolder holder;

        /**
         * Uses the activity's system service, so it must be created after the activity has a
         * context, as it is in onCreate.
         */
        public NotAvailableCarAdapter() {
            minflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return carsNotAvailable.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Like the available adapter, every row's id is the list size, not a per-row value.
            return carsNotAvailable.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if (view == null) {
                holder = new NotAvailableCarViewHolder();
                // Rows use the separate nonselected layout, so this list looks different from the
                // available one.
                view = minflater.inflate(R.layout.activity_car_category_list_adapter_nonselected, null);
                holder.selectText = view
                        .findViewById(R.id.txtAdapterSelect);
                holder.detailText = view.findViewById(R.id.txtCarDetail);
                holder.nameText = view
                        .findViewById(R.id.txtAdapterName);
                holder.seaterText = view
                        .findViewById(R.id.txtCarDetailSeater);
                holder.carImage = view
                        .findViewById(R.id.imgAdpaterCar);
                LinearLayout llCarView = view
                        .findViewById(R.id.llCarView);
                view.setTag(holder);
            } else {
                holder = (NotAvailableCarViewHolder) view.getTag();
            }
            RequestCreator imageRequest = Picasso.get().load(
                    carsNotAvailable.get(position).imageUrl);
            imageRequest.placeholder(R.color.kprogresshud_grey_color);
            imageRequest.into(holder.carImage, null);
            // The select label and the seat count are hidden on every bind, so recycled rows stay
            // hidden too.
            holder.selectText.setVisibility(View.GONE);
            holder.seaterText.setVisibility(View.GONE);
            holder.nameText.setText(carsNotAvailable.get(position).name);
            holder.seaterText.setText(carsNotAvailable.get(position).seats + " Seater");
            holder.detailText.setText(carsNotAvailable.get(position).detail);
            return view;

        }

        /**
         * Same holder as the available adapter, plus the select label that getView hides.
         */
        public class NotAvailableCarViewHolder {
            public TextView nameText, detailText, seaterText, selectText;
            public ImageView carImage;

        }
    }
}
