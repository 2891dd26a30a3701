/*
 * Runs the trip confirmation screen: the user picks a rental period and payment option, a price is
 * worked out and shown, and the booking is sent to the booking web service. Nearly all state
 * passes through PrefsStore keys rather than fields. The period slider, updateTotals and the promo
 * dialog all write the same chain of keys: TOTAL, then GRANDTOTAL, then discountamount, then
 * PAYMENTAMOUNT. Pressing continue runs CheckDriverTask, which stores fares and payment settings.
 * It then starts BookDriverTask directly for payment type 1; for any other type it starts
 * ChecksumTask and the payment transaction. After a booking, the documents dialog can upload the
 * picked files through UploadDocumentsTask.
 */
package www.kstransfer.com.kstransfer;

import org.apache.http.util.Args;


import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.device.base.app.common.util.DeviceUtil;

import app.home.drawer.DrawerBaseActivity;
import app.dialogs.ErrorDialog;
import app.ui.handlers.ConfirmTripClickListener;
import app.ui.handlers.TripConfirmIdPhotoListener;
import app.ui.handlers.TripConfirmIdProofListener;
import app.ui.handlers.TripConfirmAutomaticDriverListener;
import app.ui.handlers.TripConfirmManualDriverListener;
import app.ui.handlers.MediaPickerOpenListener;
import app.ui.handlers.TripConfirmPaymentClickListener;
import app.ui.handlers.PaymentCallbacks;
import app.ui.handlers.TripConfirmPromoCodeListener;
import app.ui.handlers.RecyclerScrollToListener;
import app.client.core.handlers.TripCloseClickListener;
import app.ui.handlers.TripConfirmClearListener;
import app.ui.handlers.TripConfirmFareDetailsListener;
import app.ui.handlers.TripConfirmHomeListener;
import app.ui.handlers.TripConfirmNotificationListener;
import app.ui.handlers.TripConfirmSubmitListener;
import app.ui.handlers.TripConformationNoOpClickListener;
import app.ui.handlers.TripConformationNoOpLongClickListener;
import app.ui.handlers.TripDatePickerClickListener;
import app.ui.handlers.HourlyModeClickListener;
import app.ui.handlers.MonthlyModeClickListener;
import app.ui.handlers.DailyModeClickListener;
import app.ui.handlers.DriverModeOptionsClickListener;
import app.media.MediaFile;
import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.directions.ProgressRequestBody;
import app.http.body.FileBody;
import app.http.body.StringBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.mediapicker.MediaPickerActivity;
import www.kstransfer.com.progressview.SpinView;
import www.kstransfer.com.tickerview.TickerView;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

/**
 * Keeps the screen's views, the slider's value list and the files picked for upload as public
 * fields, so the listener classes built with this activity can read and change them.
 */
public class TripConformationActivity extends DrawerBaseActivity{

    public TextView titletxt,currentlocationtxt,destinationtxt,dateandtimetxt,drivertypetxt,daylytxt,hourlytxt,monthlytxt, selecttxt,manualtxt,automatictxt,closetxt,continuetxt;
    public TickerView amountTicker;
    public LinearLayout lnpayment, lnfardetails, lntimepicker, lndrivermode, lnpaymentoption, lndrivermodeoption, lnpromocode,llIDPhoto,llIdProof;
    public ImageView imgIDPhoto,imgIdProof;
    /**
     * Path of the last ID image picked under request code 10 or 11; it is also stored as
     * CARIMAGEPATH, which is what uploadDocuments reads.
     */
    public String cardImagePath="";
    public SpinView spinner;
    /**
     * Replaced as a new list on each multi-file pick under request code 140, so only the latest
     * selection is uploaded.
     */
    public ArrayList<String>selectedFilePaths = new ArrayList<>();
    public RecyclerView recylerview;
    /**
     * Values the slider shows, as strings such as "1".."30". An adapter position is used directly
     * as an index here, so this list and the adapter's list must be the same object.
     */
    public ArrayList<String> items = null;
    /**
     * Built once in onCreate and shown only when the booking confirmation is closed while
     * DOCUMENT_UPLOAD is not "1".
     */
    public Dialog mDocumentsDialog;
    public LinearLayout llDialogUploadFile;
    public TextView txtDialogFileDisplay, txtdialogclose, txtdialogsubmit;
    public SpinView dialogspinner;

    /**
     * Filled from outside this class and read by AddTransactionTask when it runs, so they must be
     * set before that task starts.
     */
    public String transactionDateTime, transactionStatus, paymentMode, transactionId, tripMode, bankReferenceNo, bankName;

    /**
     * Lays the period values out in a row, scales each item by its distance from the centre and
     * reprices the trip on the value that snaps to the middle.
     */
    public class HorizontalSliderLayoutManager extends LinearLayoutManager {
        public RecyclerView recyclerView;

        public HorizontalSliderLayoutManager(Context context) {
            // Starts out vertical; onCreate calls setOrientation(HORIZONTAL) afterwards, and until
            // then scrollHorizontallyBy refuses to scroll.
            super(context, LinearLayoutManager.VERTICAL, false);
        }

        @Override
        public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Rescaling after each scroll step keeps the size effect in step with the movement;
            // any other orientation reports no horizontal scroll.
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
                scaleItems();
                return scrolled;
            }
            return 0;
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            // Scales after every layout pass too, so items are sized correctly on first display
            // and after the adapter is swapped.
            super.onLayoutChildren(recycler, state);
            scaleItems();
        }

        // shrinks each child the further it is from the horizontal centre
        public final void scaleItems() {
            // For example, with a width of 1000 the centre is 500; a child centred at 750 is 250
            // away, so sqrt(0.25) = 0.5, times 0.66 is 0.33, and its scale is 0.67.
            float mid = getWidth() / 2.0f;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.0f;
                double distanceFromCenter = Math.abs((double) mid - childMid);
                // A child at the exact centre keeps scale 1.0; one centred on the edge, 500 away
                // in a 1000-wide view, gets 1 - sqrt(0.5) * 0.66, about 0.53.
                double scaleFactor = 1.0 - Math.sqrt(distanceFromCenter / getWidth()) * 0.66f;
                child.setScaleX((float) scaleFactor);
                child.setScaleY((float) scaleFactor);
            }
        }

        @Override
        public void onAttachedToWindow(RecyclerView view) {
            // Keeps the view for onScrollStateChanged, which measures children against it; the
            // LinearSnapHelper makes a fling settle with one item in the middle.
            recyclerView = view;
            SnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);
        }

        @Override
        public void onScrollStateChanged(int state) {

            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                // Works only once scrolling has stopped. It finds the child whose centre lies
                // closest to the middle of the view, in the view's parent coordinates.
                int mid = (recyclerView.getRight() - recyclerView.getLeft()) / 2 + recyclerView.getLeft();
                // Starting at the full width lets any visible child win; position stays -1 only
                // when there are no children.
                int minDistance = recyclerView.getWidth();
                int position = -1;
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View child = recyclerView.getChildAt(i);
                    final int childMid = (getDecoratedRight(child) - getDecoratedLeft(child)) / 2 + getDecoratedLeft(child);
                    int distance = Math.abs(childMid - mid);
                    if (distance < minDistance) {
                        minDistance = distance;
                        position = recyclerView.getChildAdapterPosition(child);

                    }
                }
                // Mirrors the pricing in updateTotals for the snapped value. Mode 1 uses
                // hourly_charge, mode 2 uses daily_charge and any other non-zero mode uses
                // monthly_charge. Mode 0 leaves every total untouched.
                if (PrefsStore.getInt(TripConformationActivity.this, "selectmode") != 0) {
                    float periodCharge = 0;
                    if (PrefsStore.getInt(TripConformationActivity.this, "selectmode") == 1) {
                        periodCharge = Float.valueOf(PrefsStore.getString(TripConformationActivity.this, "hourly_charge"));
                    } else {
                        if (PrefsStore.getInt(TripConformationActivity.this, "selectmode") == 2) {
                            periodCharge = Float.valueOf(PrefsStore.getString(TripConformationActivity.this, "daily_charge"));
                        } else {
                            periodCharge = Float.valueOf(PrefsStore.getString(TripConformationActivity.this, "monthly_charge"));
                        }
                    }
                    // For example, daily_charge "500" and a snapped value of "3" give TOTAL 1500.
                    float periodCount = Float.valueOf(items.get(position));
                    float total = periodCount * periodCharge;

                    PrefsStore.putFloat(TripConformationActivity.this,"TOTAL",total);


                    selecttxt.setText("" + items.get(position));
                    PrefsStore.putString(TripConformationActivity.this,"COUNT","" + items.get(position));
                    // A round trip's grand total is the period charge alone. Any other trip adds
                    // ONEWAYCHARGE, the distance fare stored in onCreate.
                    if (PrefsStore.getString(TripConformationActivity.this, "YOUTTRIP").trim().equalsIgnoreCase("ROUND TRIP")) {
                        if (PrefsStore.getInt(TripConformationActivity.this, "selectmode") != 0) {
                            float gtotal = PrefsStore.getFloat(TripConformationActivity.this,"TOTAL") + 0;
                            PrefsStore.putFloat(TripConformationActivity.this,"GRANDTOTAL",gtotal);
                        }
                    } else {
                        float gtotal = PrefsStore.getFloat(TripConformationActivity.this,"TOTAL") + PrefsStore.getFloat(TripConformationActivity.this,"ONEWAYCHARGE");
                        PrefsStore.putFloat(TripConformationActivity.this,"GRANDTOTAL",gtotal);
                    }

                    Log.e("discount percentage", "   discount" + PrefsStore.getString(TripConformationActivity.this,"m_discount_percentage"));
                    float m_payment_amount;
                    // An empty m_discount_percentage means no promo is active. Otherwise the
                    // percentage is taken off GRANDTOTAL: 10 on 1500 gives a discount of 150 and a
                    // payment of 1350.
                    if(!PrefsStore.getString(TripConformationActivity.this,"m_discount_percentage").equals("")) {

                        float m_discount_amount = (Float.valueOf(PrefsStore.getString(TripConformationActivity.this,"m_discount_percentage")) * PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL")) / 100;
                        m_payment_amount = PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL") - m_discount_amount ;

                        Log.d("Response", Float.valueOf(PrefsStore.getString(TripConformationActivity.this,"m_discount_percentage"))+ "Total" + PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL"));
                        Log.d("Response", "" +  m_discount_amount);
                        Log.d("Response", "" +  m_payment_amount);
                        PrefsStore.putFloat(TripConformationActivity.this,"discountamount",m_discount_amount);

                    }else {
                        PrefsStore.putFloat(TripConformationActivity.this,"discountamount",0);
                        // Without a discount the payment is cut to a whole number, so 1500.7
                        // becomes 1500. The ticker below truncates either way.
                        m_payment_amount = (int)PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL");
                    }

                    PrefsStore.putFloat(TripConformationActivity.this,"PAYMENTAMOUNT",m_payment_amount);
                    // Reads PAYMENTAMOUNT back from the "KsTransfer" preferences file, the value
                    // just written, and shows it as whole rupees.
                    amountTicker.setText("₹  " + (int) getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getFloat("PAYMENTAMOUNT", m_payment_amount));
                }

            }



        }
    }

    /**
     * These static helpers let the listener classes report problems through the activity's shared
     * error display; each one except onDateAccepted just forwards the text to showError.
     */
    public static void showMessage(TripConformationActivity activity, String error) { activity.showError(error); }
    public static void showDateError(TripConformationActivity activity, String error) { activity.showError(error); }
    /**
     * Hides the error display once a chosen date has been accepted.
     */
    public static void onDateAccepted(TripConformationActivity activity) { activity.hideError(); }
    public static void showAuthenticationFailed(TripConformationActivity activity, String error) { activity.showError(error); }
    public static void showBackPressedCancel(TripConformationActivity activity, String error) { activity.showError(error); }
    public static void showNetworkNotAvailable(TripConformationActivity activity, String error) { activity.showError(error); }
    public static void showWebPageError(TripConformationActivity activity, String error) { activity.showError(error); }
    public static void showTransactionCancel(TripConformationActivity activity, String error) { activity.showError(error); }
    public static void showUiError(TripConformationActivity activity, String error) { activity.showError(error); }

    /**
     * Fills the slider with months 1 to 12 and gives it a new adapter built on the new list.
     */
    public static void populateMonths(TripConformationActivity activity) {
        // Clearing the old list also empties the list held by the previous adapter, because
        // SliderAdapter keeps the list reference it is given.
        if (activity.items != null) {
            activity.items.clear();
        }
        activity.items = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            activity.items.add("" + i);
        }
        activity.recylerview.setAdapter(activity.new SliderAdapter(activity, activity.items));
    }

    /**
     * Maps selectmode to a unit word: 1 gives "Hours", 2 gives "Days" and anything else, including
     * 0, gives "Month".
     */
    public static String periodLabel(TripConformationActivity activity) {
        return activity.getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("selectmode", 0) == 1 ? "Hours"
                : activity.getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("selectmode", 0) == 2 ? "Days" : "Month";
    }

    /**
     * Returns the distance fare added to one-way trips. A round trip returns 0. Otherwise the
     * result is fare_price times the stored distance; for example, "12.5" times 40 gives 500. Both
     * paths store the distance as TOTALKM for the booking request.
     */
    public final float calculateFare() {
        double distance;

        if (PrefsStore.getString(TripConformationActivity.this,"YOUTTRIP").trim().equalsIgnoreCase("ROUND TRIP")) {
            distance = getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("distance", 0);
            PrefsStore.putFloat(TripConformationActivity.this,"TOTALKM",(float)distance);
            return 0;
        } else {
            distance = getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("distance", 0);
            // fare_price is parsed here; a missing or non-numeric value throws, and the caller in
            // onCreate catches it.
            double total = Double.parseDouble(PrefsStore.getString(TripConformationActivity.this,"fare_price")) * distance;
            PrefsStore.putFloat(TripConformationActivity.this,"TOTALKM",(float)distance);
            Log.d("Response",distance + " in Km " + total + "" + getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("distance", 0));
            return (float) (total);
        }

    }

    /**
     * Reprices the trip for the slider value at position. It writes TOTAL, COUNT, GRANDTOTAL,
     * discountamount and PAYMENTAMOUNT in that order, since each step reads the key written before
     * it, and it updates the label and the amount ticker. Calls for the selected value, count 3
     * for example, pass its index, 2.
     */
    public final void updateTotals(int position) {
        Log.d("Reponse" , "total");
        // Mode 0 skips all pricing and leaves the stored totals as they were.
        if (getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("selectmode", 0) != 0) {
            float periodCharge = 0;
            if (getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("selectmode", 0) == 1) {
                periodCharge = Float.valueOf(PrefsStore.getString(TripConformationActivity.this,"hourly_charge"));
            } else {
                if (getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("selectmode", 0) == 2) {
                    Log.d("Reponse","day");
                    periodCharge = Float.valueOf(PrefsStore.getString(TripConformationActivity.this,"daily_charge"));

                } else {
                    periodCharge = Float.valueOf(PrefsStore.getString(TripConformationActivity.this,"monthly_charge"));

                }
            }
            // position must be a valid index into items; Float.valueOf turns the shown string,
            // such as "3", into the count.
            float periodCount = Float.valueOf(items.get(position));
            float total = periodCount * periodCharge;

            PrefsStore.putFloat(TripConformationActivity.this,"TOTAL",total);
            selecttxt.setText("" + items.get(position));
            PrefsStore.putString(TripConformationActivity.this,"COUNT","" + items.get(position));
            // Round trips take only the period charge; other trips add ONEWAYCHARGE.
            if (PrefsStore.getString(TripConformationActivity.this,"YOUTTRIP").trim().equalsIgnoreCase("ROUND TRIP")) {
                if (getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("selectmode", 0) != 0) {
                    float gtotal = PrefsStore.getFloat(TripConformationActivity.this,"TOTAL") + 0;
                    PrefsStore.putFloat(TripConformationActivity.this,"GRANDTOTAL",gtotal);
                }
            } else {
                float gtotal = PrefsStore.getFloat(TripConformationActivity.this,"TOTAL") + PrefsStore.getFloat(TripConformationActivity.this,"ONEWAYCHARGE");
                PrefsStore.putFloat(TripConformationActivity.this,"GRANDTOTAL",gtotal);
            }

            float m_payment_amount;
            // The promo percentage is applied to GRANDTOTAL and the discount is stored so
            // BookDriverTask can send it.
            if(!PrefsStore.getString(TripConformationActivity.this,"m_discount_percentage").equals("")) {

                float m_discount_amount = (Float.valueOf(PrefsStore.getString(TripConformationActivity.this,"m_discount_percentage")) * PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL")) / 100;
                m_payment_amount = PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL") - m_discount_amount ;

                Log.d("Response", Float.valueOf(PrefsStore.getString(TripConformationActivity.this,"m_discount_percentage"))+ "Total" + PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL"));
                Log.d("Response", "" +  m_discount_amount);
                Log.d("Response", "" +  m_payment_amount);
                PrefsStore.putFloat(TripConformationActivity.this,"discountamount",m_discount_amount);

            }else {
                PrefsStore.putFloat(TripConformationActivity.this,"discountamount",0);
                // The whole-number cast is applied only when there is no discount; the ticker
                // always shows the truncated amount.
                m_payment_amount = (int)PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL");
            }

            PrefsStore.putFloat(TripConformationActivity.this,"PAYMENTAMOUNT",m_payment_amount);
            amountTicker.setText("₹  " + (int) getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getFloat("PAYMENTAMOUNT", m_payment_amount));
        }



    }

    /**
     * Fills the slider with days 1 to 30 and installs a fresh adapter on that list.
     */
    public final void populateDays() {
        if (items != null) {
            items.clear();
        }
        items = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            items.add("" + i);
        }
        recylerview.setAdapter(new SliderAdapter(TripConformationActivity.this,items));

    }

    /**
     * Fills the slider with hours 1 to 10 and installs a fresh adapter on that list.
     */
    public final void populateHours() {
        if (items != null) {
            items.clear();
        }
        items = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            items.add("" + i);
        }
        recylerview.setAdapter(new SliderAdapter(TripConformationActivity.this,items));


    }

    /**
     * Copies the trip summary from preferences into the header. Each field changes only when its
     * stored value is not blank.
     */
    public final void refreshSummary() {
        if (!PrefsStore.getString(TripConformationActivity.this,"YOUTTRIP").trim().equals("")) {
            titletxt.setText(PrefsStore.getString(TripConformationActivity.this,"YOUTTRIP"));
        }
        if (!PrefsStore.getString(TripConformationActivity.this,"PICKADDRESS").trim().equals("")) {
            currentlocationtxt.setText("" + PrefsStore.getString(TripConformationActivity.this,"PICKADDRESS"));
        }
        if (!PrefsStore.getString(TripConformationActivity.this,"DROPADDRESS").trim().equals("")) {
            destinationtxt.setText("" + PrefsStore.getString(TripConformationActivity.this,"DROPADDRESS"));
        } else {
            // With no drop address, the destination line repeats the pickup address.
            destinationtxt.setText("" + PrefsStore.getString(TripConformationActivity.this,"PICKADDRESS"));
        }
        // The date shows only when day, month, year and time are all set, formatted as
        // "day-month-year time".
        if (!PrefsStore.getString(TripConformationActivity.this,"day").trim().equals("") &&
                !PrefsStore.getString(TripConformationActivity.this,"month").trim().equals("") &&
                !PrefsStore.getString(TripConformationActivity.this,"year").trim().equals("") &&
                !PrefsStore.getString(TripConformationActivity.this,"time").trim().equals("")) {
            dateandtimetxt.setText("" + PrefsStore.getString(TripConformationActivity.this,"day") + "-" +
                    PrefsStore.getString(TripConformationActivity.this,"month") + "-" +
                    PrefsStore.getString(TripConformationActivity.this,"year") + " " +
                    PrefsStore.getString(TripConformationActivity.this,"time"));
        }
        if (!PrefsStore.getString(TripConformationActivity.this,"drivertypename").trim().equals("")) {
            drivertypetxt.setText(""+PrefsStore.getString(TripConformationActivity.this,"drivertypename"));
        }



    }

    /**
     * Binds the views and sets default modes before pricing, then wires every control to its
     * listener class. It ends in hourly mode with the first slider value selected.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_trip_conformation);
        titletxt = findViewById(R.id.txttitle);
        llIdProof = findViewById(R.id.llIdProof);
        imgIdProof = findViewById(R.id.imgIdProof);

        imgIDPhoto = findViewById(R.id.imgIDPhoto);
        llIDPhoto = findViewById(R.id.llIDPhoto);





        // Sets hourly mode, payment type 1 and period type 1 before any code below reads them.
        PrefsStore.putInt(TripConformationActivity.this,"selectmode",1);
        PrefsStore.putInt(TripConformationActivity.this,"payment_type",1);
        PrefsStore.putInt(TripConformationActivity.this,"__periodtype",1);
        continuetxt = (TextView) findViewOrNull(R.id.txtcontinue);
        spinner = (SpinView) findViewOrNull(R.id.spinview);
        // Both spinner listeners are no-op classes.
        spinner.setOnLongClickListener(new TripConformationNoOpLongClickListener(this));
        spinner.setOnClickListener(new TripConformationNoOpClickListener(this));


        currentlocationtxt = (TextView) findViewOrNull(R.id.txtcurrentlocation);
        destinationtxt = (TextView) findViewOrNull(R.id.txtdestiniylocation);
        dateandtimetxt = (TextView) findViewOrNull(R.id.txtdateandtime);
        drivertypetxt = (TextView) findViewOrNull(R.id.txtdrivertype);
        daylytxt = (TextView) findViewOrNull(R.id.txtdayly);
        hourlytxt = (TextView) findViewOrNull(R.id.txthourly);
        monthlytxt = (TextView) findViewOrNull(R.id.txtmonthly);
        lnpayment = findViewById(R.id.lnpayment);
        amountTicker = (TickerView) findViewOrNull(R.id.ticker1);
        selecttxt = (TextView) findViewOrNull(R.id.txtselect);
        lnfardetails = (LinearLayout) findViewOrNull(R.id.lnfardetails);
        lntimepicker = (LinearLayout) findViewOrNull(R.id.lntimepicker);
        lndrivermode = (LinearLayout) findViewOrNull(R.id.lndrivermode);
        lnpaymentoption = (LinearLayout) findViewOrNull(R.id.lnpaymentoption);
        lndrivermodeoption = (LinearLayout) findViewOrNull(R.id.lndrivermodeoption);
        manualtxt = (TextView) findViewOrNull(R.id.txtmanual);
        automatictxt = (TextView) findViewOrNull(R.id.txtautomatic);
        closetxt = (TextView) findViewOrNull(R.id.txtclose);
        lnpromocode = (LinearLayout) findViewOrNull(R.id.lnpromocode);
        recylerview = (RecyclerView) findViewOrNull(R.id.recylerview);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Pads both sides by half the screen width less 30 pixels, for example 510 on a 1080-pixel
        // screen, so the first and last values can scroll toward the middle.
        recylerview.setPadding(displayMetrics.widthPixels / 2 - 30, 0, displayMetrics.widthPixels / 2 - 30, 0);
        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics1);

        Log.d("Response" , displayMetrics.widthPixels /2  + "\n" + displayMetrics1.widthPixels / 2);
        // The horizontal orientation must be set before the manager is attached, because
        // scrollHorizontallyBy checks it on every scroll.
        HorizontalSliderLayoutManager layoutManager = new HorizontalSliderLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recylerview.setLayoutManager(layoutManager);
        try {

            // ONEWAYCHARGE must be stored before updateTotals, which adds it to GRANDTOTAL on
            // one-way trips. Failures are printed and skipped so the listeners below still get
            // attached.
            PrefsStore.putFloat(TripConformationActivity.this,"ONEWAYCHARGE",calculateFare());
            populateDays();
            updateTotals(0);
            refreshSummary();

        }catch (NullPointerException npe){
            npe.printStackTrace();
        }catch (final Exception e) {
            e.printStackTrace();
        }



        //Dialog

        mDocumentsDialog = new Dialog(TripConformationActivity.this);
        // The upload dialog fills the width, is centred and closes on an outside touch.
        mDocumentsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDocumentsDialog.setContentView(R.layout.upload_document);
        mDocumentsDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDocumentsDialog.getWindow().setGravity(Gravity.CENTER);
        mDocumentsDialog.setCanceledOnTouchOutside(true);
        txtDialogFileDisplay = mDocumentsDialog.findViewById(R.id.txtDialogFileDisplay);
        txtdialogclose = mDocumentsDialog.findViewById(R.id.txtdialogclose);
        txtdialogsubmit = mDocumentsDialog.findViewById(R.id.txtdialogsubmit);
        dialogspinner = mDocumentsDialog.findViewById(R.id.dialogspinview);
        // The file-count label stays hidden until onActivityResult reports a pick under request
        // code 140.
        txtDialogFileDisplay.setVisibility(View.GONE);
        txtDialogFileDisplay.setOnClickListener(new TripConfirmClearListener(this));
        txtdialogsubmit.setOnClickListener(new TripConfirmSubmitListener(this));
        txtdialogclose.setOnClickListener(new TripConfirmHomeListener(this));

        llDialogUploadFile = mDocumentsDialog.findViewById(R.id.llDialogUploadFile);
        llDialogUploadFile.setOnClickListener(new MediaPickerOpenListener(this));

        // Tapping the ID photo box or the ID proof image or box opens their pickers; results come
        // back as request codes 10 and 11.
        llIDPhoto.setOnClickListener(new TripConfirmIdPhotoListener(this));

        imgIdProof.setOnClickListener(new TripConfirmIdProofListener(this));

        imgIdProof.setOnClickListener(new TripConfirmIdProofListener(this));
        llIdProof.setOnClickListener(new TripConfirmIdProofListener(this));



        PrefsStore.putInt(TripConformationActivity.this,"__periodtype",1);


        findViewById(R.id.imgnotification).setOnClickListener(new TripConfirmNotificationListener(this));


        // Clears any promo discount left from an earlier visit before pricing is redone below.
        PrefsStore.putString(TripConformationActivity.this,"m_discount_percentage","");

        lnpromocode.setOnClickListener(new TripConfirmPromoCodeListener(this));

        manualtxt.setOnClickListener(new TripConfirmManualDriverListener(this));


        automatictxt.setOnClickListener(new TripConfirmAutomaticDriverListener(this));


        continuetxt.setOnClickListener(new ConfirmTripClickListener(this));



        daylytxt.setOnClickListener(new DailyModeClickListener(this));

        hourlytxt.setOnClickListener(new HourlyModeClickListener(this));

        monthlytxt.setOnClickListener(new MonthlyModeClickListener(this));


        lnpayment.setOnClickListener(new TripConfirmPaymentClickListener(this));


        lnfardetails.setOnClickListener(new TripConfirmFareDetailsListener(this));


        lntimepicker.setOnClickListener(new TripDatePickerClickListener(this));

        lndrivermode.setOnClickListener(new DriverModeOptionsClickListener(this));


        closetxt.setOnClickListener(new TripCloseClickListener(this));

        // Styles the hourly button as selected and the daily and monthly buttons as unselected,
        // matching selectmode 1.
        hourlytxt.setBackgroundDrawable(drawableOf(R.drawable.sequare_round_fill));
        hourlytxt.setTextColor(colorOf(R.color.white));
        monthlytxt.setBackgroundDrawable(drawableOf(R.drawable.sequare_round_with_grey_border));
        monthlytxt.setTextColor(colorOf(R.color.commonviolet));
        daylytxt.setBackgroundDrawable(drawableOf(R.drawable.sequare_round_with_grey_border));
        daylytxt.setTextColor(colorOf(R.color.commonviolet));



        try {

            // Switches back to hourly mode and its 1 to 10 list. updateTotals(0) makes a count of
            // 1 the starting price, without the promo discount just cleared.
            PrefsStore.putInt(TripConformationActivity.this,"selectmode",1);
            PrefsStore.putInt(TripConformationActivity.this,"__periodtype",1);

            populateHours();
            updateTotals(0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }



        // The drawer's menu button becomes a back arrow that behaves like the back key.
        super.menuButton.setImageResource(R.drawable.top_arrow);
        super.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });



    }


    /**
     * Thin wrappers over the deprecated Resources getters, used for the mode button styling.
     */
    public final Drawable drawableOf(int resId) { return getResources().getDrawable(resId); }
    public final int colorOf(int resId) {
        return getResources().getColor(resId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 140 carries a multi-file pick for the document upload.
        if (requestCode == 140 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> media = MediaPickerActivity.getPickedMedia(data);
            // A new list replaces the old selection instead of adding to it.
            selectedFilePaths = new ArrayList<>();
            for(int i = 0; i < media.size(); i++){
                MediaFile file = media.get(i);
                Log.e("path", file.getPath(this, file.uri));
                selectedFilePaths.add(media.get(i).getPath(this, media.get(i).uri));
            }
            // Shows the count, such as "2" plus the file_selected text, and reveals the label,
            // whose click listener clears the selection.
            txtDialogFileDisplay.setText(selectedFilePaths.size() + " " + this.getResources().getString(R.string.file_selected));
            txtDialogFileDisplay.setVisibility(View.VISIBLE);
        }

        // Codes 10 and 11 both take only the first picked file and write the same CARIMAGEPATH
        // key. Whichever image was picked last is the one uploadDocuments attaches.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> media = MediaPickerActivity.getPickedMedia(data);
            MediaFile mediaFile = media.get(0);
            cardImagePath =  mediaFile.getPath(this, mediaFile.uri);
            PrefsStore.putString(TripConformationActivity.this,"CARIMAGEPATH",cardImagePath);

            imgIDPhoto.setImageURI(media.get(0).uri);

            llIDPhoto.setVisibility(View.GONE);
            imgIDPhoto.setVisibility(View.VISIBLE);

        }

        // Same handling as code 10, but the preview goes into the ID proof views.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ArrayList<MediaFile> media = MediaPickerActivity.getPickedMedia(data);
            MediaFile mediaFile = media.get(0);
            cardImagePath = mediaFile.getPath(this, mediaFile.uri);
            PrefsStore.putString(TripConformationActivity.this,"CARIMAGEPATH",cardImagePath);

            imgIdProof.setImageURI(media.get(0).uri);
            llIdProof.setVisibility(View.GONE);
            imgIdProof.setVisibility(View.VISIBLE);

        }


    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }


    /**
     * Asks the server whether a driver is available for the chosen city, date, driver type and
     * period. On success it stores the fares and payment settings that later steps read, then
     * starts booking or payment.
     */
    public class CheckDriverTask extends AsyncTask<String, String, String> {
        /**
         * A value other than "0" that stays in place when no response is parsed, so the task then
         * counts as failed.
         */
        public String errorcode = "332323";
        /**
         * Default message shown when the request gives no parseable answer.
         */
        public String msg = getResources().getString(R.string.Please_check_internet_connections);
        @Override
        protected String doInBackground(String... params) {
            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                // The session fields device_id, ip_address, login_id, hash and user_id come first
                // here, just as in the other requests in this file.
                nameValuePairs.add(createParam("device_id", PrefsStore.getString(TripConformationActivity.this,"save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(TripConformationActivity.this,"save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(TripConformationActivity.this,"login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(TripConformationActivity.this,"hash")));
                nameValuePairs.add(createParam("user_id", PrefsStore.getString(TripConformationActivity.this,"id")));
                nameValuePairs.add(createParam("state", PrefsStore.getString(TripConformationActivity.this,"PICKSTATE")));
                nameValuePairs.add(createParam("city", PrefsStore.getString(TripConformationActivity.this,"PICKUPCITY")));
                nameValuePairs.add(createParam("driver_type", "" + PrefsStore.getInt(TripConformationActivity.this,"driver_type")));
                nameValuePairs.add(createParam("booking_date", PrefsStore.getString(TripConformationActivity.this,"tempdate_checkdriver")));
                nameValuePairs.add(createParam("period_type", "" +  PrefsStore.getInt(TripConformationActivity.this,"__periodtype")));
                nameValuePairs.add(createParam("period_value", PrefsStore.getString(TripConformationActivity.this,"COUNT")));

                PostRequest post =   new PostRequest();
                String response = post.post("https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=check-driver-available-confirm",nameValuePairs);
                Log.i("Response: ", "https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=check-driver-available-confirm" + " =>  " + response);

                // A null response leaves errorcode and msg at their defaults.
                if (response != null) {


                    JSONObject jsonObject = new JSONObject(response);
                    // Read first; if "error" is missing, JSONObject throws, the catch prints it
                    // and the defaults remain.
                    errorcode = jsonObject.getString("error");

                    if (!errorcode.equals("")) {
                        if (errorcode.equals("0")) {

                            // The data object supplies the fare and charge strings that
                            // calculateFare and updateTotals parse.
                            JSONObject dataObject = jsonObject.getJSONObject("data");

                            if (dataObject != null) {

                                PrefsStore.putString(TripConformationActivity.this,"dataid",dataObject.getString("id"));
                                PrefsStore.putString(TripConformationActivity.this,"state_id",dataObject.getString("state_id"));
                                PrefsStore.putString(TripConformationActivity.this,"bookingmode",dataObject.getString("type"));
                                PrefsStore.putString(TripConformationActivity.this,"fare_price",dataObject.getString("fare_price"));
                                PrefsStore.putString(TripConformationActivity.this,"driver_allownce",dataObject.getString("driver_allownce"));
                                PrefsStore.putString(TripConformationActivity.this,"night_allownce",dataObject.getString("night_allownce"));
                                PrefsStore.putString(TripConformationActivity.this,"hourly_charge",dataObject.getString("hourly_charge"));
                                PrefsStore.putString(TripConformationActivity.this,"daily_charge",dataObject.getString("daily_charge"));
                                PrefsStore.putString(TripConformationActivity.this,"monthly_charge",dataObject.getString("monthly_charge"));
                                PrefsStore.putString(TripConformationActivity.this,"created_dt",dataObject.getString("created_dt"));
                                PrefsStore.putString(TripConformationActivity.this,"modified_dt",dataObject.getString("modified_dt"));
                                PrefsStore.putString(TripConformationActivity.this,"status",dataObject.getString("status"));
                                PrefsStore.putString(TripConformationActivity.this,"deleted",dataObject.getString("deleted"));
                            }

                            // The top-level payment fields set here are read by ChecksumTask to
                            // build the payment order.
                            PrefsStore.putString(TripConformationActivity.this,"CITYID",jsonObject.getString("city_id"));
                            PrefsStore.putString(TripConformationActivity.this,"merchant_id",jsonObject.getString("merchant_id"));
                            PrefsStore.putString(TripConformationActivity.this,"merchant_key",jsonObject.getString("merchant_key"));
                            PrefsStore.putString(TripConformationActivity.this,"order_id",jsonObject.getString("order_id"));
                            PrefsStore.putString(TripConformationActivity.this,"WEBSITE__",jsonObject.getString("website"));
                            PrefsStore.putString(TripConformationActivity.this,"callbackurl",jsonObject.getString("callbacl_url"));
                            PrefsStore.putString(TripConformationActivity.this,"industrialtype",jsonObject.getString("industry_type"));

                        } else {
                            msg = jsonObject.getString("msg");
                        }

                    }


                    // Any non-zero code also picks up the server's msg for display.
                    if (!errorcode.equals("0")) {
                        msg = jsonObject.getString("msg");
                    }


                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Restores the continue button however the request ended.
            continuetxt.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            if (errorcode.equals("0")) {

                // Payment type 1 books at once; any other type first fetches a checksum and goes
                // through the payment service.
                if(PrefsStore.getInt(TripConformationActivity.this,"payment_type")==1) {
                    new BookDriverTask().execute();
                }else {

                    // The network is checked again before the checksum request.
                    if (DeviceUtil.isNetworkAvailable(TripConformationActivity.this)) {
                        new ChecksumTask().execute();
                    } else {
                        showError("Please check internet connection");
                    }
                }

            } else {

                showError("" + msg);
            }

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            continuetxt.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checksum returned by ChecksumTask and sent as CHECKSUMHASH; it is also stored in
     * preferences.
     */
    public String checksumid = "";

    /**
     * Asks the server for a checksum covering the order and amount. On success it builds the
     * payment order from the stored values and starts the transaction, with PaymentCallbacks
     * receiving the result.
     */
    public class ChecksumTask extends AsyncTask<String, String, String> {
        public String errorcode = "332323";
        public String msg = getResources().getString(R.string.Please_check_internet_connections);

        @Override
        protected String doInBackground(String... params) {
            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(createParam("device_id", PrefsStore.getString(TripConformationActivity.this,"save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(TripConformationActivity.this,"save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(TripConformationActivity.this,"login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(TripConformationActivity.this,"hash")));
                nameValuePairs.add(createParam("user_id", PrefsStore.getString(TripConformationActivity.this,"id")));
                nameValuePairs.add(createParam("order_id", PrefsStore.getString(TripConformationActivity.this,"order_id")));
                nameValuePairs.add(createParam("mobile_no", PrefsStore.getString(TripConformationActivity.this,"contact_number")));

                // Replaces the stored email with a fixed value before it is sent, so both this
                // request and the EMAIL order field use that value.
                PrefsStore.putString(TripConformationActivity.this,"email","info@payments.example");
                nameValuePairs.add(createParam("email", PrefsStore.getString(TripConformationActivity.this,"email")));
                // The amount is PAYMENTAMOUNT cut to a whole number, so 1350.6 is sent as "1350".
                nameValuePairs.add(createParam("amount", String.valueOf((int)PrefsStore.getFloat(TripConformationActivity.this,"PAYMENTAMOUNT"))));

                PostRequest post =   new PostRequest();
                String response = post.post("https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=get-checksum",nameValuePairs);
                Log.i("Response: ", "https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=get-checksum" + " =>  " + response);

                if (response != null) {


                    JSONObject jsonObject = new JSONObject(response);
                    // Only "0" counts as success; checksumid is taken from the same response.
                    errorcode = jsonObject.getString("error");

                    if (!errorcode.equals("")) {
                        if (errorcode.equals("0")) {

                            checksumid = jsonObject.getString("checksumid");
                            PrefsStore.putString(TripConformationActivity.this,"checksumid",jsonObject.getString("checksumid"));

                        } else {
                            msg = jsonObject.getString("msg");
                        }

                    }


                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            continuetxt.setVisibility(View.VISIBLE);
            spinner.setVisibility(View.GONE);
            // Any failure, including an unparsed response, shows msg and skips the payment.
            if (!errorcode.equals("0")) {
                showError("" + msg);
                return;
            }

            // Uses the production payment service.
            PaytmPGService paymentService = PaytmPGService.getProductionService();
            HashMap<String, String> paramMap = new HashMap<String,String>();

            Log.e("MID", PrefsStore.getString(TripConformationActivity.this,"merchant_id"));
            paramMap.put( "MID" , PrefsStore.getString(TripConformationActivity.this,"merchant_id" ));
            Log.e("ORDER_ID", PrefsStore.getString(TripConformationActivity.this,"order_id"));
            paramMap.put( "ORDER_ID" , PrefsStore.getString(TripConformationActivity.this,"order_id" ));

            Log.e("CUST_ID", PrefsStore.getString(TripConformationActivity.this,"id"));
            paramMap.put( "CUST_ID" , PrefsStore.getString(TripConformationActivity.this, "id"));
            Log.e("MOBILE_NO", PrefsStore.getString(TripConformationActivity.this,"contact_number"));
            paramMap.put( "MOBILE_NO" , PrefsStore.getString(TripConformationActivity.this,"contact_number"));
            Log.e("EMAIL", PrefsStore.getString(TripConformationActivity.this,"email"));
            paramMap.put( "EMAIL" ,PrefsStore.getString(TripConformationActivity.this, "email"));

            Log.e("CHANNEL_ID", "WAP");
            paramMap.put( "CHANNEL_ID" , "WAP");

            Log.e("TXN_AMOUNT", "" + (int)PrefsStore.getFloat(TripConformationActivity.this,"PAYMENTAMOUNT"));
            // TXN_AMOUNT uses the same truncated figure that was sent for the checksum.
            paramMap.put( "TXN_AMOUNT" ,  "" + (int)PrefsStore.getFloat(TripConformationActivity.this,"PAYMENTAMOUNT"));

            Log.e("WEBSITE", PrefsStore.getString(TripConformationActivity.this,"WEBSITE__"));
            paramMap.put( "WEBSITE" , PrefsStore.getString(TripConformationActivity.this, "WEBSITE__"));
            Log.e("INDUSTRY_TYPE_ID", PrefsStore.getString(TripConformationActivity.this,"industrialtype"));
            paramMap.put( "INDUSTRY_TYPE_ID" , PrefsStore.getString(TripConformationActivity.this,"industrialtype"));
            Log.e("CALLBACK_URL", PrefsStore.getString(TripConformationActivity.this, "callbackurl"));
            paramMap.put( "CALLBACK_URL" , PrefsStore.getString(TripConformationActivity.this, "callbackurl"));
            Log.e("CHECKSUMHASH", checksumid);
            paramMap.put( "CHECKSUMHASH" , checksumid);

            // Order keys are filled from values CheckDriverTask stored earlier, so this must run
            // after that task succeeds.
            PaytmOrder order = new PaytmOrder(paramMap);

            // hand the order to the payment service, without a client certificate
            paymentService.initialize(order, null);
            paymentService.startPaymentTransaction(TripConformationActivity.this,true,true,new PaymentCallbacks(TripConformationActivity.this));

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            continuetxt.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);


        }
    }



    /**
     * Bottom sheet for entering a promo code. On success it stores the discount percentage and
     * reprices the trip.
     */
    public class PromoCodeDialog {
        public LinearLayout lnerror;
        public EditText edtpromocode;
        public TextView txtclose, txtapply,txterror;
        public SpinView spinner;
        public Context context;
        public Dialog dialog;

        /**
         * Builds and shows the dialog at once; with a null context nothing is created and dialog
         * stays null.
         */
        public PromoCodeDialog(final Context context) {
            this.context = context;
            if (context != null) {
                dialog = new Dialog(context, R.style.DialogSlideAnim);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_promocode);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Full-screen, transparent and undimmed, so the layout draws its own backdrop.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setCanceledOnTouchOutside(true);
                lnerror = dialog.findViewById(R.id.lnerror);
                edtpromocode = dialog.findViewById(R.id.edtpromocode);
                txtclose = dialog.findViewById(R.id.txtclose);
                txtapply = dialog.findViewById(R.id.txtapply);
                spinner = dialog.findViewById(R.id.spinview);
                txterror = dialog.findViewById(R.id.txterror);

                if (null != lnerror) {
                    // Tapping the error area hides a visible error message.
                    lnerror.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (txterror.getVisibility() == View.VISIBLE) {
                                DeviceUtil.hideView(txterror);
                            }

                        }
                    });
                }
                // Cancelling closes the dialog without changing any stored discount.
                if (null != txtclose) {
                    txtclose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
                }

                // A blank code shows the Enter_promo_code error instead of calling the server.
                if (null != txtapply) {
                    txtapply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The text is sent untrimmed here; createPair trims it when the
                            // request is built.
                            if (!edtpromocode.getText().toString().trim().equals("")) {


                                if (txterror.getVisibility() == View.VISIBLE) {
                                    DeviceUtil.hideView(txterror);
                                }


                                if (DeviceUtil.isNetworkAvailable(context)) {
                                    new ApplyPromoTask().execute(edtpromocode.getText().toString());
                                } else {
                                    showError(getResources().getString(R.string.Please_check_internet_connections));
                                }


                            } else {

                                // Animates the error in only when it is hidden, so repeated taps
                                // just replace its text.
                                if (txterror.getVisibility() == View.GONE) {
                                    DeviceUtil.animateView(txterror);
                                }
                                txterror.setText(getResources().getString(R.string.Enter_promo_code));
                            }
                        }
                    });
                }


                dialog.show();
            }
        }

        /**
         * Every value is trimmed before it is sent.
         */
        public BasicNameValuePair createPair(String name, String value) {
            return new BasicNameValuePair(name, value.trim());
        }

        /**
         * Sends the promo code to the server and, if it is accepted, stores discount_percentage as
         * m_discount_percentage for the pricing methods.
         */
        public class ApplyPromoTask extends AsyncTask<String, String, String> {
            public String errorcode = "332323";
            /**
             * Starts empty, so an unparsed response shows an empty error message.
             */
            public String msg = "";


            @Override
            protected String doInBackground(String... params) {
                try {
                    List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                    nameValuePairs.add(createPair("device_id", PrefsStore.getString(context, "save_device_id")));
                    nameValuePairs.add(createPair("ip_address", PrefsStore.getString(context, "save_ipaddress")));
                    nameValuePairs.add(createPair("login_id", PrefsStore.getString(context, "login_id")));
                    nameValuePairs.add(createPair("hash", PrefsStore.getString(context, "hash")));
                    nameValuePairs.add(createPair("user_id", PrefsStore.getString(context, "id")));
                    nameValuePairs.add(createPair("promo_code", params[0]));

                    PostRequest post = new PostRequest();
                    String response = post.post("https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=apply-promo-code", nameValuePairs);
                    Log.i("Response: ", "https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=apply-promo-code" + " =>  " + response);

                    if (response != null) {


                        JSONObject jsonObject = new JSONObject(response);
                        errorcode = jsonObject.getString("error");

                        if (!errorcode.equals("")) {
                            if (errorcode.equals("0")) {

                                // The percentage is stored as a string; the pricing methods treat
                                // an empty string as no discount.
                                PrefsStore.putString(context,"m_discount_percentage",jsonObject.getString("discount_percentage"));

                            } else {
                                msg = jsonObject.getString("msg");
                            }

                        }


                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return null;
            }



            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                // Restores the apply button in every case. An empty error code leaves the dialog
                // as it is.
                spinner.setVisibility(View.GONE);
                txtapply.setVisibility(View.VISIBLE);
                if (!errorcode.equals("")) {
                    if (errorcode.equals("0")) {
                        // Reprices the current selection with the new discount. COUNT "3" in the
                        // list "1".."10" is index 2.
                        updateTotals(items.indexOf(PrefsStore.getString(TripConformationActivity.this, "COUNT")));
                        try {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    } else {

                        // Rejected codes show the server's message inside the dialog, which stays
                        // open.
                        if (txterror.getVisibility() == View.GONE) {
                            DeviceUtil.animateView(txterror);
                        }
                        txterror.setText("" + msg);
                    }
                }

            }


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                txtapply.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Post-booking summary sheet. Closing it leads either to the home screen or to the document
     * upload dialog.
     */
    public class BookingConfirmDialog {
        public Context context;
        public Dialog dialog;
        public LinearLayout errorLayout;
        public TextView closeText, tripTypeText, totalText, pickAddressText, dropAddressText, dateTimeText, driverTypeText;

        public BookingConfirmDialog(final Context context) {
            this.context = context;
            if (context != null) {
                dialog = new Dialog(context, R.style.DialogSlideAnim);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_conformation);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setCanceledOnTouchOutside(true);
                errorLayout = dialog.findViewById(R.id.lnerror);
                tripTypeText = dialog.findViewById(R.id.txttriptype);
                totalText = dialog.findViewById(R.id.txttotal);
                pickAddressText = dialog.findViewById(R.id.txtpickaddress);
                dropAddressText = dialog.findViewById(R.id.txtdropaddress);
                dateTimeText = dialog.findViewById(R.id.txtdateandtime);
                driverTypeText = dialog.findViewById(R.id.txtdrivertype);
                closeText = dialog.findViewById(R.id.txtclose);

                if (null != errorLayout) {
                    errorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
                // After closing, the home screen opens as a fresh task if documents were already
                // uploaded; otherwise the upload dialog opens.
                if (null != closeText) {
                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the sheet before the DOCUMENT_UPLOAD check.
                            dialog.dismiss();
                            if (dialog != null) {
                                dialog.cancel();
                                // DOCUMENT_UPLOAD is set to "1" only by UploadDocumentsTask after
                                // a successful upload.
                                if (PrefsStore.getStringOrDefault(context,"DOCUMENT_UPLOAD", "").equals("1")) {
                                    context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                } else{
                                    // mDocumentsDialog belongs to the enclosing activity and was
                                    // built in onCreate.
                                    mDocumentsDialog.show();
                                }

                            }
                        }
                    });
                }

                dialog.show();
            }
        }

        /**
         * Fills the summary fields; does nothing when the constructor had no context and built no
         * dialog.
         */
        public void setDetails(String tripType, String total, String pickAddress, String dropAddress, String dateTime, String driverType) {
            Log.d("Response", tripType);
            if (dialog != null) {
                tripTypeText.setText("" + tripType);
                totalText.setText("" + total);
                pickAddressText.setText("" + pickAddress);
                dropAddressText.setText("" + dropAddress);
                dateTimeText.setText("" + dateTime);
                driverTypeText.setText("" + driverType);
            }
        }
    }



    /**
     * Adapter for the period slider; each row shows one value from the list it was given.
     */
    public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {

        public ArrayList<String> items = new ArrayList<>();


        public SliderAdapter(TripConformationActivity activity, ArrayList<String> items) {
            // Keeps the caller's list itself, so later clears of the activity's items change what
            // this adapter shows.
            this.items = items;
        }

        @Override
        public SliderAdapter.SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_slider, parent, false);
            return new SliderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SliderViewHolder holder, final int position) {
            // Each row's click goes to RecyclerScrollToListener, which is given this adapter.
            holder.number.setText(items.get(position));
            holder.lnadapter.setOnClickListener(new RecyclerScrollToListener(SliderAdapter.this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class SliderViewHolder extends RecyclerView.ViewHolder {
            public TextView number;
            public LinearLayout lnadapter;


            public SliderViewHolder(View view) {
                super(view);
                number = view.findViewById(R.id.txtnumber);
                lnadapter = view.findViewById(R.id.lnadapter);
            }


        }


    }
    /**
     * Sends the payment result and booking_id to the server's transaction record. Nothing is shown
     * to the user; the outcome is kept only in errorcode.
     */
    public class AddTransactionTask extends AsyncTask<String, String, String> {
        public String errorcode = "332323";

        @Override
        protected String doInBackground(String... params) {
            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(createParam("device_id", PrefsStore.getString(TripConformationActivity.this,"save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(TripConformationActivity.this,"save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(TripConformationActivity.this,"login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(TripConformationActivity.this,"hash")));
                nameValuePairs.add(createParam("user_id", PrefsStore.getString(TripConformationActivity.this,"id")));
                nameValuePairs.add(createParam("order_id", PrefsStore.getString(TripConformationActivity.this,"order_id")));
                // type "u" and booking_type "2" are fixed values.
                nameValuePairs.add(createParam("type", "u"));
                nameValuePairs.add(createParam("booking_type", "2"));
                // Unlike the checksum amount, this sends the full float, such as "1350.6".
                nameValuePairs.add(createParam("booking_amount", String.valueOf(PrefsStore.getFloat(TripConformationActivity.this,"PAYMENTAMOUNT"))));
                // These values come from the activity's fields at run time; an unset one is passed
                // to createParam as null.
                nameValuePairs.add(createParam("transaction_datetime", transactionDateTime));
                nameValuePairs.add(createParam("transaction_status", transactionStatus));
                nameValuePairs.add(createParam("payment_mode", paymentMode));
                nameValuePairs.add(createParam("transaction_id", transactionId));
                nameValuePairs.add(createParam("booking_id", PrefsStore.getString(TripConformationActivity.this,"booking_id")));
                nameValuePairs.add(createParam("bank_reference_no", bankReferenceNo));


                PostRequest post = new PostRequest();
                String response = post.post("https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=add-transaction", nameValuePairs);
                Log.i("Response: ", "https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=add-transaction" + " =>  " + response);
                JSONObject jsonObject;
                if (response != null) {
                    jsonObject = new JSONObject(response);
                    errorcode = jsonObject.getString("error");

                    if (!errorcode.equals("") && !errorcode.equals("0")) {
                        jsonObject.getString("msg");
                    }


                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Nothing is done with the result.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }

    /**
     * Sends the full booking: route, schedule, period, price breakdown and payment type. On
     * success it stores booking_id and shows the confirmation sheet.
     */
    public class BookDriverTask extends AsyncTask<String, String, String> {
        public String errorcode = "332323";
        public String msg = getResources().getString(R.string.Please_check_internet_connections);
        @Override
        protected String doInBackground(String... params) {
            try {
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                nameValuePairs.add(createParam("device_id", PrefsStore.getString(TripConformationActivity.this,"save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(TripConformationActivity.this,"save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(TripConformationActivity.this,"login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(TripConformationActivity.this,"hash")));
                nameValuePairs.add(createParam("city", PrefsStore.getString(TripConformationActivity.this,"PICKUPCITY")));
                nameValuePairs.add(createParam("driver_type", "" + PrefsStore.getInt(TripConformationActivity.this,"driver_type")));
                nameValuePairs.add(createParam("user_id", PrefsStore.getString(TripConformationActivity.this,"id")));
                // The booking type, date, time and coordinates all come from keys written by
                // earlier screens.
                nameValuePairs.add(createParam("booking_type",  "" + PrefsStore.getInt(TripConformationActivity.this,"bookingtype")));
                nameValuePairs.add(createParam("from_lati", PrefsStore.getString(TripConformationActivity.this,"PICKUPOINTLAT")));
                nameValuePairs.add(createParam("from_longi", PrefsStore.getString(TripConformationActivity.this,"PICKPOINTLON")));
                nameValuePairs.add(createParam("from_address", PrefsStore.getString(TripConformationActivity.this,"PICKADDRESS")));
                nameValuePairs.add(createParam("city_id", PrefsStore.getString(TripConformationActivity.this,"CITYID")));
                nameValuePairs.add(createParam("to_lati", PrefsStore.getString(TripConformationActivity.this,"DROPPOINTLAT")));
                nameValuePairs.add(createParam("to_longi", PrefsStore.getString(TripConformationActivity.this,"DROPPOINTLON")));
                nameValuePairs.add(createParam("to_address", PrefsStore.getString(TripConformationActivity.this,"DROPADDRESS")));
                nameValuePairs.add(createParam("booking_date", PrefsStore.getString(TripConformationActivity.this,"tempdate")));
                nameValuePairs.add(createParam("booking_time", PrefsStore.getString(TripConformationActivity.this,"time")));
                nameValuePairs.add(createParam("period_type", "" +  PrefsStore.getInt(TripConformationActivity.this,"__periodtype")));
                nameValuePairs.add(createParam("period_value", PrefsStore.getString(TripConformationActivity.this,"COUNT")));
                // period_charge is TOTAL, km is TOTALKM and fare_charge is ONEWAYCHARGE, each as
                // written by the pricing methods.
                nameValuePairs.add(createParam("period_charge", String.valueOf(PrefsStore.getFloat(TripConformationActivity.this,"TOTAL"))));
                nameValuePairs.add(createParam("km", String.valueOf(PrefsStore.getFloat(TripConformationActivity.this,"TOTALKM"))));
                // fare_charge is sent as written even for round trips, where calculateFare stored
                // 0.
                nameValuePairs.add(createParam("fare_charge", String.valueOf(PrefsStore.getFloat(TripConformationActivity.this,"ONEWAYCHARGE"))));

                nameValuePairs.add(createParam("booking_amount", String.valueOf(PrefsStore.getFloat(TripConformationActivity.this,"PAYMENTAMOUNT"))));
                nameValuePairs.add(createParam("discount_amount", String.valueOf(PrefsStore.getFloat(TripConformationActivity.this,"discountamount"))));
                nameValuePairs.add(createParam("payment_type", String.valueOf(PrefsStore.getInt(TripConformationActivity.this,"payment_type"))));
                // total_amount is GRANDTOTAL before the discount, and booking_amount is
                // PAYMENTAMOUNT after it.
                nameValuePairs.add(createParam("total_amount", String.valueOf(PrefsStore.getFloat(TripConformationActivity.this,"GRANDTOTAL"))));


                PostRequest post =   new PostRequest();
                String response = post.post("https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=book-driver",nameValuePairs);
                Log.i("Response: ", "https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=book-driver" + " =>  " + response);

                if (response != null) {


                    JSONObject jsonObject = new JSONObject(response);
                    errorcode = jsonObject.getString("error");

                    if (!errorcode.equals("")) {
                        if (errorcode.equals("0")) {

                            // booking_id is stored only on success; AddTransactionTask reads it.
                            PrefsStore.putString(TripConformationActivity.this,"booking_id",jsonObject.getString("booking_id"));

                        }
                        // msg is read for every non-empty error code, so a successful reply must
                        // still carry a msg field or the catch below takes over.
                        msg = jsonObject.getString("msg");

                    }

                }
                // For payment types other than 1, AddTransactionTask is started from inside this
                // background method, whatever the booking result. This does not happen if an
                // exception was thrown earlier.
                if (PrefsStore.getInt(TripConformationActivity.this, "payment_type") != 1) {
                    new AddTransactionTask().execute();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            spinner.setVisibility(View.GONE);
            continuetxt.setVisibility(View.VISIBLE);
            // An empty error code, which the server would have to send, leaves the screen without
            // feedback.
            if (!errorcode.equals("")) {
                if (errorcode.equals("0")) {
                    try {
                        Log.e("Submit", "done Cbooking");
                        // The promo is cleared once it has been used on a booking.
                        PrefsStore.putString(TripConformationActivity.this,"m_discount_percentage","");
                        PrefsStore.putFloat(TripConformationActivity.this,"discountamount",0);
                        // The sheet's date reads "day month year, time", unlike the dashed header
                        // format in refreshSummary.
                        new BookingConfirmDialog(TripConformationActivity.this)
                                .setDetails("" + PrefsStore.getString(TripConformationActivity.this,"YOUTTRIP"),
                                        "₹ " + (int) PrefsStore.getFloat(TripConformationActivity.this,"PAYMENTAMOUNT"),
                                        "" + PrefsStore.getString(TripConformationActivity.this,"PICKADDRESS"),
                                        "" + PrefsStore.getString(TripConformationActivity.this,"DROPADDRESS"),
                                        PrefsStore.getString(TripConformationActivity.this,"day") + " " + PrefsStore.getString(TripConformationActivity.this,"month") + " " +
                                                PrefsStore.getString(TripConformationActivity.this,"year") + ", " + PrefsStore.getString(TripConformationActivity.this,"time"),
                                        "" + PrefsStore.getString(TripConformationActivity.this,"drivertypename"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        // Failures appear in a separate error dialog, and only when the server
                        // sent a message.
                        if (!msg.equals("")) {
                            ErrorDialog errorDialog = new ErrorDialog(TripConformationActivity.this);
                            errorDialog.errorText.setText("" + msg);
                            Dialog errorWindow = errorDialog.dialog;
                            if (errorWindow != null) {
                                errorWindow.show();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            continuetxt.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaving the screen, like onDestroy below, clears the stored promo so it does not carry into
     * the next booking.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        PrefsStore.putString(TripConformationActivity.this,"m_discount_percentage","");
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        PrefsStore.putString(TripConformationActivity.this,"m_discount_percentage","");
    }




    /**
     * Uploads the picked documents and the ID image. On success it records DOCUMENT_UPLOAD as "1"
     * and returns to the home screen.
     */
    public class UploadDocumentsTask extends AsyncTask<String, String, String> {
        public String errorcode = "332323";
        public String msg = getResources().getString(R.string.Please_check_internet_connections);

        @Override
        protected String doInBackground(String... params) {
            try {

                    // The result is either the server's JSON or an error string. A string that is
                    // not JSON fails to parse, so errorcode keeps its non-"0" default and the
                    // default message is shown.
                    String result = uploadDocuments();
                    Log.i("Response: ", "https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=upload-documents" + " =>  " + result);
                    JSONObject jsonObject;
                    if (result != null) {
                        jsonObject = new JSONObject(result);
                        errorcode = jsonObject.getString("error");

                        // Only a non-zero code replaces the default message.
                        if (!errorcode.equals("") && !errorcode.equals("0")) {
                            msg = jsonObject.getString("msg");
                        }
                    }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            txtdialogsubmit.setVisibility(View.VISIBLE);
            dialogspinner.setVisibility(View.GONE);
            // Shows the submit button again before reading the result.
            if (!errorcode.equals("")) {
                if (errorcode.equals("0")) {
                    try {

                        // This flag makes BookingConfirmDialog skip the upload step on later
                        // bookings.
                        PrefsStore.putString(TripConformationActivity.this, "DOCUMENT_UPLOAD", "1");
                        mDocumentsDialog.dismiss();
                        startActivity(new Intent(TripConformationActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    showError("" + msg);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            txtdialogsubmit.setVisibility(View.GONE);
            dialogspinner.setVisibility(View.VISIBLE);
        }

        /**
         * Posts a multipart form with the session fields and one documents[] part per file. Each
         * file from selectedFilePaths comes first, then the CARIMAGEPATH image. It returns the
         * body for HTTP 200, an "Error occurred!" text with the status otherwise, or the exception
         * text on a protocol or I/O error.
         */
        public final String uploadDocuments() {
            String responseString ;

            // The image path comes from preferences, so a path stored on an earlier visit is still
            // used.
            File file = new File(PrefsStore.getString(TripConformationActivity.this,"CARIMAGEPATH"));
            ContentType ct = ContentType.DEFAULT_BINARY;
            String filename = file.getName();
            // Both checks are on values set just above.
            Args.notNull(ct, "Content type");
            Args.notNull(file, "File");

            AbstractHttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(PostRequest.mapUrl("https://admin.booking-api.example/web-service/?v=1.0&device-type=1&service=upload-documents"));
            try {
                ProgressRequestBody docs = new ProgressRequestBody(new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(long num) {
                    }
                });
                // The session fields use the same keys as the other requests.
                docs.addPart("user_id", new StringBody( PrefsStore.getString(TripConformationActivity.this,"id")));
                docs.addPart("device_id", new StringBody(PrefsStore.getString(TripConformationActivity.this,"save_device_id")));
                docs.addPart("ip_address", new StringBody(PrefsStore.getString(TripConformationActivity.this,"save_ipaddress")));
                docs.addPart("login_id", new StringBody( PrefsStore.getString(TripConformationActivity.this,"login_id")));
                docs.addPart("hash", new StringBody( PrefsStore.getString(TripConformationActivity.this,"hash")));

                // Each file is added under the same documents[] name, so the server receives them
                // as one array.
                for(int i=0 ;i< selectedFilePaths.size();i++){
                     File pic = new File(selectedFilePaths.get(i));
                    docs.addPart("documents[]", new FileBody(pic));
                    Log.d("documents", "photo : " + selectedFilePaths.get(i));
                }
                // The ID image is attached only when the path names an existing regular file.
                if (file.isFile()) {
                    docs.addPart("documents[]", new FileBody(file));
                }

                httppost.setEntity(docs);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 returns the body; any other status returns text that the
                // caller's JSON parse rejects.
                if (statusCode == HttpStatus.SC_OK) {
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }
                Log.e("Result" , responseString);
            } catch (ClientProtocolException e) {
                // Exceptions are turned into their text, so the method returns a string rather
                // than throwing.
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }

            return responseString;

        }






    }

}
