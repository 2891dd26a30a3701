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

/**
 * Lists the cars from SearchYourRideActivity.carsAvailable with a select label, and those from
 * carsNotAvailable without one. The trip summary above them comes from PrefsStore.
 */
public class CarCategory2_activity extends DrawerBaseActivity {
    /**
     * Both lists start empty and are replaced in onCreate. Both adapters read these fields on
     * every call.
     */
    public ArrayList<CarDetails> T = new ArrayList<>();
    public ArrayList<CarDetails> S = new ArrayList<>();
    public LinearLayout llDisViewDisplay, llDisReturnByView;
    public TextView txtDisReturnBy, txtDisLeaveOn, txtTripType, txtNext, txtNomore, txtcurrentlocation, txtdestiniylocation;
    public SelectedCarAdapter adapter;
    public CarCategory2_activity.UnselectedCarAdapter adapterT;
    public ScrollView svList;
    public ListView carListSelected, listNotselected;
    public SpinView spinView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_category2_layout);
        ((TextView) findViewById(R.id.txttitle)).setText(getResources().getString(R.string.Cars_List));
        txtNomore = (TextView) findViewById(R.id.txtNomore);
        svList = (ScrollView) findViewById(R.id.svList);
        spinView = findViewById(R.id.spinview);
        spinView.setOnLongClickListener(new CarCategoryNoOpLongClickListener(CarCategory2_activity.this));
        spinView.setOnClickListener(new CarCategoryNoOpClickListener(CarCategory2_activity.this));
        txtDisLeaveOn = (TextView) findViewById(R.id.txtDisLeaveOn);
        llDisViewDisplay = (LinearLayout) findViewById(R.id.llDisViewDisplay);
        txtTripType = (TextView) findViewById(R.id.txtTripType);
        TextView txtLeaveOn = (TextView) findViewById(R.id.txtLeaveOn);
        llDisReturnByView = (LinearLayout) findViewById(R.id.llDisReturnByView);
        txtDisReturnBy = (TextView) findViewById(R.id.txtDisReturnBy);
        txtNext = (TextView) findViewById(R.id.txtNext);
        ImageView imgnotification = (ImageView) findViewById(R.id.imgnotification);
        imgnotification.setOnClickListener(new OpenNotificationClickListener(CarCategory2_activity.this));

        txtcurrentlocation= (TextView) findViewOrNull(R.id.txtcurrentlocation);
        txtdestiniylocation= (TextView) findViewOrNull(R.id.txtdestiniylocation);
        txtcurrentlocation.setText(PrefsStore.getString(CarCategory2_activity.this,"PICKADDRESS"));
        txtdestiniylocation.setText(PrefsStore.getString(CarCategory2_activity.this,"DROPADDRESS"));

        ImageView imgback = (ImageView) findViewOrNull(R.id.imgback);

        carListSelected = (ListView) findViewOrNull(R.id.lstCarList);
        listNotselected = (ListView) findViewOrNull(R.id.lstCarList_NotSelected);
        adapter = new CarCategory2_activity.SelectedCarAdapter();
        adapterT = new CarCategory2_activity.UnselectedCarAdapter();
        listNotselected.setAdapter(adapterT);
        carListSelected.setAdapter(adapter);
        carListSelected.setOnItemClickListener(new CarItemClickListener(CarCategory2_activity.this));
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat date = new SimpleDateFormat("dd MMM, yyyy hh:mm a");
        date.format(cal.getTime());
        String localTime = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.getDefault()).format(new Date());
        // This first pass runs while S and T are still the empty lists from the field
        // initializers. T.size() is 0 here, so the second list is hidden. The pass after the
        // assignment below sets the final state.
        if (PrefsStore.getString(CarCategory2_activity.this, "car_trip_type").equals("1")) {
            llDisViewDisplay.setVisibility(View.VISIBLE);
            txtTripType.setText(getResources().getString(R.string.Round_Trip));
            Log.e("save", PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
            txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
            txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));
            llDisReturnByView.setVisibility(View.VISIBLE);
            txtNext.setVisibility(View.GONE);
            carListSelected.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            adapterT.notifyDataSetChanged();
            if (T.size() != 0) {
                txtNomore.setVisibility(View.VISIBLE);
                listNotselected.setVisibility(View.VISIBLE);
            } else {
                txtNomore.setVisibility(View.GONE);
                listNotselected.setVisibility(View.GONE);
            }
        } else {
            llDisViewDisplay.setVisibility(View.VISIBLE);
            txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
            txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));

            txtTripType.setText(getResources().getString(R.string.ONE_WAY_TRIP));
            llDisReturnByView.setVisibility(View.GONE);
            txtNext.setVisibility(View.GONE);
            carListSelected.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            adapterT.notifyDataSetChanged();
            if (T.size() != 0) {
                txtNomore.setVisibility(View.VISIBLE);
                listNotselected.setVisibility(View.VISIBLE);
            } else {
                txtNomore.setVisibility(View.GONE);
                listNotselected.setVisibility(View.GONE);
            }
        }
        // This is a plain reference assignment, so S and T point at SearchYourRideActivity's own
        // lists. Later changes to those lists show here after notifyDataSetChanged.
        S = SearchYourRideActivity.carsAvailable;
        T = SearchYourRideActivity.carsNotAvailable;
        spinView.setVisibility(View.GONE);
        // Both branches below set txtNext back to GONE.
        txtNext.setVisibility(View.VISIBLE);
        try {
            hideError();
            if (PrefsStore.getString(CarCategory2_activity.this, "car_trip_type").equals("1")) {
                llDisViewDisplay.setVisibility(View.VISIBLE);
                txtTripType.setText(getResources().getString(R.string.Round_Trip));
                txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
                txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));
                llDisReturnByView.setVisibility(View.VISIBLE);
                txtNext.setVisibility(View.GONE);
                carListSelected.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                adapterT.notifyDataSetChanged();
                if (T.size() != 0) {
                    txtNomore.setVisibility(View.VISIBLE);
                    listNotselected.setVisibility(View.VISIBLE);
                } else {
                    txtNomore.setVisibility(View.GONE);
                    listNotselected.setVisibility(View.GONE);
                }
            } else {
                llDisViewDisplay.setVisibility(View.VISIBLE);
                txtDisLeaveOn.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_time"));
                txtDisReturnBy.setText(PrefsStore.getString(CarCategory2_activity.this, "car_leave_return_time"));

                txtTripType.setText(getResources().getString(R.string.ONE_WAY_TRIP));
                llDisReturnByView.setVisibility(View.GONE);
                txtNext.setVisibility(View.GONE);
                carListSelected.setVisibility(View.VISIBLE);
                // This is overridden right after by the T.size() check.
                listNotselected.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                adapterT.notifyDataSetChanged();
                if (T.size() != 0) {
                    txtNomore.setVisibility(View.VISIBLE);
                    listNotselected.setVisibility(View.VISIBLE);
                } else {
                    txtNomore.setVisibility(View.GONE);
                    listNotselected.setVisibility(View.GONE);
                }
            }
            // Scrolls to the top once the lists are filled.
            svList.fullScroll(ScrollView.FOCUS_UP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // menuButton comes from DrawerBaseActivity. Here it shows an arrow and acts as back.
        menuButton.setImageResource(R.drawable.top_arrow);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Adapter over S. getCount and getView read S on each call, so a replaced S only shows after
     * notifyDataSetChanged.
     */
    public class SelectedCarAdapter extends BaseAdapter {
        public LayoutInflater minflater;
        private SelectedCarViewHolder holder;

        public SelectedCarAdapter() {
            minflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return S.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return S.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Inflates only when no recycled row is given, and keeps the found views in a holder
            // set as the tag. Later calls reuse that tag.
            if (view == null) {
                holder = new SelectedCarViewHolder();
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
                LinearLayout llCarView = (LinearLayout) view
                        .findViewById(R.id.llCarView);
                view.setTag(holder);
            } else {
                holder = (SelectedCarViewHolder) view.getTag();
            }
            RequestCreator imageRequest = Picasso.get().load(
                    S.get(position).imageUrl);
            imageRequest.placeholder(R.color.kprogresshud_grey_color);
            imageRequest.into(holder.carImage, null);
            holder.nameText.setText(S.get(position).name);
            // seats is appended as text, so 4 gives "4 Seater".
            holder.seaterText.setText(S.get(position).seats + " Seater");
            holder.detailText.setText(S.get(position).detail);
            return view;

        }

        public class SelectedCarViewHolder {
            public TextView nameText, detailText, seaterText;
            public ImageView carImage;

        }
    }

    /**
     * Adapter over T. It works like SelectedCarAdapter but uses its own row layout and hides the
     * select label and seat count.
     */
    public class UnselectedCarAdapter extends BaseAdapter {
        public LayoutInflater minflater;
        private UnselectedCarViewHolder holder;

        public UnselectedCarAdapter() {
            minflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return T.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return T.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            if (view == null) {
                holder = new UnselectedCarViewHolder();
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
                LinearLayout llCarView = (LinearLayout) view
                        .findViewById(R.id.llCarView);
                view.setTag(holder);
            } else {
                holder = (UnselectedCarViewHolder) view.getTag();
            }
            RequestCreator imageRequest = Picasso.get().load(
                    T.get(position).imageUrl);
            imageRequest.placeholder(R.color.kprogresshud_grey_color);
            imageRequest.into(holder.carImage, null);
            // Visibility is set on every bind, so a recycled row never keeps an older state. The
            // seat text is still filled while hidden.
            holder.selectText.setVisibility(View.GONE);
            holder.seaterText.setVisibility(View.GONE);
            holder.nameText.setText(T.get(position).name);
            holder.seaterText.setText(T.get(position).seats + " Seater");
            holder.detailText.setText(T.get(position).detail);
            return view;

        }

        public class UnselectedCarViewHolder {
            public TextView nameText, detailText, seaterText, selectText;
            public ImageView carImage;

        }
    }
}
