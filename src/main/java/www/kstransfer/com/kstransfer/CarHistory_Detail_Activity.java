/*
 * Shows the details of one past booking, taken from the Intent that started the screen. The class
 * gives BaseActivity a layout id, a view-setup hook and a listener hook, and the listener hook
 * uses the back button found during view setup. The "type" extra picks the model: "d" reads a
 * CarBooking from the "model" extra, and any other value reads a DriverBooking. Both branches fill
 * the same views and show amounts with a rupee prefix.
 */
package www.kstransfer.com.kstransfer;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.core.common.model.CarBooking;
import app.core.common.model.DriverBooking;
import app.home.drawer.BaseActivity;

import www.kstransfer.com.R;
import www.kstransfer.com.custom.SvgRatingBar;
import www.kstransfer.com.round.RoundedImageView;

public class CarHistory_Detail_Activity extends BaseActivity {

    public LinearLayout driverInfoLayout;
    public TextView titleText;
    public TextView pickDateText;
    public TextView carNameText;
    public TextView fromText;
    public TextView toText;
    public ImageView backButton;
    public SvgRatingBar ratingBar;
    public TextView customerNameText;
    public TextView bookingAmountText, tripTypeText, totalTripText;
    /**
     * Holds the "type" extra. "d" selects the car-booking branch, and every other value selects
     * the driver-booking branch.
     */
    public String type;
    public RoundedImageView customerImage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_carhistory_detail;
    }

    @Override
    public void initViews() {
        driverInfoLayout = findViewById(R.id.llDriverInfo);
        titleText = findViewById(R.id.txtTitle);
        pickDateText = findViewById(R.id.mPickDateTextView);
        // The launching Intent must carry this extra, because the branch below calls equals on it
        // directly.
        type = getIntent().getStringExtra("type");
        carNameText = findViewById(R.id.txtHistoryCarName);
        TextView carDetailText = findViewById(R.id.txtHistoryCarDetail);
        fromText = findViewById(R.id.txtHistoryFrom);
        toText = findViewById(R.id.txtHistoryTo);
        backButton = (ImageView) findViewSafe(R.id.imgback);
        RoundedImageView roundImage = (RoundedImageView) findViewSafe(R.id.roundimage);
        customerNameText = (TextView) findViewSafe(R.id.txtcustomername);
        ratingBar = (SvgRatingBar) findViewSafe(R.id.rate);
        tripTypeText = (TextView) findViewSafe(R.id.txttriptype);
        totalTripText = (TextView) findViewSafe(R.id.txttotaltrip);
        TextView paymentTypeText = (TextView) findViewSafe(R.id.txtpaymenttype);
        bookingAmountText = (TextView) findViewSafe(R.id.txtbookingamount);
        customerImage = (RoundedImageView) findViewSafe(R.id.imgcustomer);

        if (type.equals("d")) {
            driverInfoLayout.setVisibility(View.VISIBLE);
            titleText.setText(getResources().getString(R.string.Car_Booking_Detail));
            // In this branch the "model" extra must be a serialized CarBooking, or the cast fails.
            CarBooking carBooking = (CarBooking) getIntent().getSerializableExtra("model");
            Log.e("payment", carBooking.toString());
            carNameText.setText(carBooking.carName);
            Log.e("from addre", carBooking.fromAddress);
            toText.setText(carBooking.toAddress);

            fromText.setText(carBooking.fromAddress);

            pickDateText.setText("" + carBooking.startDate);
            Picasso.get().load(carBooking.imageUrl).into(customerImage, null);
            ratingBar.setRating(Float.valueOf(carBooking.rating));
            tripTypeText.setText(carBooking.tripType);
            // The amount is converted to float and cast to int, which drops the fraction, so
            // 1499.75 shows as "₹ 1499".
            float totalTripValue = Float.valueOf(carBooking.amount);
            totalTripText.setText("₹ " + (int) totalTripValue);
            customerNameText.setText("" + carBooking.customerName);

            // Unlike the total above, the booking amount is shown as stored, so any decimals stay.
            bookingAmountText.setText("₹ " + carBooking.amount);


        } else {
            titleText.setText(getResources().getString(R.string.Driver_Booking_Detail));
            // Every value of type other than "d" expects a DriverBooking under the same "model"
            // key.
            DriverBooking driverBooking = (DriverBooking) getIntent().getSerializableExtra("model");
            Log.e("payment", driverBooking.toString());
            carNameText.setText(driverBooking.driverName);
            // Because of trim, a name of only spaces counts as empty and hides the driver info
            // block.
            if (driverBooking.driverName.trim().equals("")) {
                driverInfoLayout.setVisibility(View.GONE);

            } else {
                driverInfoLayout.setVisibility(View.VISIBLE);

            }
            toText.setText(driverBooking.toAddress);

            fromText.setText(driverBooking.fromAddress);


            Picasso.get().load(driverBooking.imageUrl).into(customerImage, null);
            ratingBar.setRating(Float.valueOf(driverBooking.rating));


            pickDateText.setText(driverBooking.startDate);
            tripTypeText.setText(driverBooking.tripType);
            float totalTripValue = Float.valueOf(driverBooking.amount);
            totalTripText.setText("₹ " + (int) totalTripValue);

            // In this branch the booking amount is also cast to int, so it matches the total-trip
            // figure.
            float bookingAmountValue = Float.valueOf(driverBooking.amount);
            bookingAmountText.setText("₹ " + (int) bookingAmountValue);

            customerNameText.setText("" + driverBooking.customerName);


        }
    }

    @Override
    public void initListeners() {
        // The back icon calls onBackPressed, so it behaves the same as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });
    }
}
