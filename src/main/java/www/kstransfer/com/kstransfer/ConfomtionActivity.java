/*
 * Shows a car-booking confirmation screen, works out the fare breakdown for a one-way or round
 * trip, and drives the network calls that book the car, apply a promo code, take an online payment
 * and upload documents. onCreate reads the trip from PrefsStore and intent extras, fills the fare
 * views and stores the amounts in fields that later requests send. The inner AsyncTasks share
 * those fields and PrefsStore keys: CarAvailabilityTask stores order and merchant values, then
 * starts ChecksumTask, which opens the payment SDK with them. BookCarTask posts the booking and,
 * on success, opens ConfirmationDialog, whose close button leads home or to the upload dialog run
 * by UploadDocumentsTask. ApplyPromoTask lowers bookingAmount, and the discount keys are reset on
 * back, on destroy and after a successful booking.
 */
package www.kstransfer.com.kstransfer;

import org.apache.http.util.Args;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import core.device.base.app.common.util.DeviceUtil;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;

import app.http.body.FileBody;
import app.http.body.StringBody;

import app.directions.PostRequest;
import app.directions.PrefsStore;
import app.directions.ProgressRequestBody;
import app.home.drawer.DrawerBaseActivity;
import app.ui.handlers.ConfirmationClickListener;
import app.ui.handlers.ConfirmationPromoCodeListener;
import app.ui.handlers.ConfirmationNotificationListener;
import app.ui.handlers.ClearSelectedListListener;
import app.ui.handlers.SubmitIfListNotEmptyListener;
import app.ui.handlers.ConfirmationHomeListener;
import app.ui.handlers.ConfirmationMediaPickListener;
import app.ui.handlers.ConfirmationNoOpLongClickListener;
import app.ui.handlers.ConfirmationNoOpClickListener;
import app.ui.handlers.DismissRulesClickListener;
import app.ui.handlers.PaymentCallbackHandler;
import app.ui.handlers.ConfirmationIdPhotoImageListener;
import app.ui.handlers.ConfirmationIdPhotoLayoutListener;
import app.ui.handlers.ConfirmationIdProofImageListener;
import app.ui.handlers.ConfirmationIdProofLayoutListener;
import app.ui.handlers.ConfirmationPaymentClickListener;
import app.ui.handlers.ShowRulesClickListener;
import app.ui.handlers.FareToggleClickListener;

import app.media.MediaFile;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.mediapicker.MediaPickerActivity;
import www.kstransfer.com.progressview.SpinView;

/**
 * Holds the whole confirmation flow; every view, dialog and amount is a public field so that the
 * inner task and dialog classes and the click listeners built with this activity can read and
 * change them.
 */
public class ConfomtionActivity extends DrawerBaseActivity {
    public TextView pickAddressText, destinationText, leaveOnText, returnByText, carNameText,
            finalPaymentText, baseFareText, estimateFareText, taxesText, taxesAndFeesText,
            fareForRemainingKmText, fareRuleText, extraText, viewHideShowText, tripInfoText,
            nightAllowanceText, driverAllowanceText, driverAllowanceInfoText, nightAllowanceInfoText,
            taxesInfoText, acNonAcText, seaterText, discountText, discountInfoText,confirmBookingText,
            baseFareInfoText, fareForRemainingInfoText;
    public LinearLayout rulesLayout, hideShowLayout, viewHideShowLayout, returnByLayout, driverAllowanceRoundTripLayout,baseFareRoundTripLayout, nightAllowanceRoundTripLayout,
            fareForRemainKmLayout,discountLayout ,promoCodeLayout,paymentLayout;

    public String carName, acNonAc, seater, carId;

    public Dialog rulesDialog;

    public ImageView viewHideImage, viewShowImage;

    /**
     * Amounts are whole rupees held as int, and each percentage below uses integer division, so
     * fractions are dropped: a price of 1250 at 5% tax gives 62, not 62.5. totalFare is the
     * pre-discount total, bookingAmount the amount after any promo, and both are sent by
     * BookCarTask.
     */
    public int totalFare = 0, bookingAmount = 0, nightAllowance = 0, driverAllowance = 0,
            baseFareKm = 0, baseFareAmount = 0,discountAmount=0, taxAmount = 0;


    public LinearLayout idProofLayout, idPhotoLayout;
    public ImageView idProofImage, idPhotoImage;

    /**
     * AddTransactionTask sends these payment result strings as they stand when it runs.
     */
    public String paymentMode, transactionStatus, transactionDateTime, bankReferenceNo, transactionId, paymentType,paymentDetail;

    /**
     * Both the ID-photo pick (request 10) and the ID-proof pick (request 11) write this field and
     * the CARIMAGEPATH key, so the later pick replaces the earlier one; UploadDocumentsTask reads
     * the key to attach one extra file.
     */
    public String carpath = "";
    public String promoCodeClicked;

    /*for payment*/
    public SpinView spinView;
    /**
     * totalAmountText is the string form of bookingAmount and is sent both as the checksum amount
     * and as TXN_AMOUNT, so the two always carry the same value; checksumId is filled by
     * ChecksumTask; paymentMethod is "1" after a cash choice in PaymentDialog and "2" after the
     * other choice, and BookCarTask sends it as payment_type.
     */
    public String totalAmountText = "", checksumId = "", paymentMethod = "1";

    /*for websevice upload */
    public LinearLayout bookingUploadFileLayout;
    public Dialog bookingUploadDialog;
    public TextView bookingFileDisplayText;
    public TextView uploadDialogCloseText, uploadDialogSubmitText;
    public SpinView uploadSpinView;
    /**
     * Paths from the last multi-file pick (request 140); each pick replaces the list, and
     * UploadDocumentsTask adds one documents[] part per entry.
     */
    public ArrayList<String> selectedFilePaths = new ArrayList<>();

    /**
     * Each static helper down to showStatusMessage forwards to showError or to createParam on the
     * given activity, so the message helpers all behave alike and the pair helpers all build the
     * same kind of parameter.
     */
    public static void showAlert(ConfomtionActivity confomtionActivity, String error) {
        confomtionActivity.showError(error);
    }

    public static void showErrorMessage(ConfomtionActivity confomtionActivity, String error) {
        confomtionActivity.showError(error);
    }

    public static BasicNameValuePair createUserIdPair(ConfomtionActivity confomtionActivity, String name, String value) {
        return confomtionActivity.createParam(name, value);
    }

    public static void displayMessage(ConfomtionActivity confomtionActivity, String error) {
        confomtionActivity.showError(error);
    }

    public static BasicNameValuePair createDeviceIdPair(ConfomtionActivity confomtionActivity, String name, String value) {
        return confomtionActivity.createParam(name, value);
    }

    public static BasicNameValuePair createDeviceIdPairForChecksum(ConfomtionActivity confomtionActivity, String name, String value) {
        return confomtionActivity.createParam(name, value);
    }

    public static void showWarning(ConfomtionActivity confomtionActivity, String error) {
        confomtionActivity.showError(error);
    }

    public static void showInfoMessage(ConfomtionActivity confomtionActivity, String error) {
        confomtionActivity.showError(error);
    }

    public static BasicNameValuePair createDeviceIdPairForPayment(ConfomtionActivity confomtionActivity, String name, String value) {
        return confomtionActivity.createParam(name, value);
    }

    public static void showStatusMessage(ConfomtionActivity confomtionActivity, String error) {
        confomtionActivity.showError(error);
    }

    @Override
    public void onBackPressed() {
        // The back press finishes the screen through super, but the discount keys are still
        // cleared afterwards, so a promo applied here does not carry into the next confirmation.
        super.onBackPressed();

        PrefsStore.putString(this, "m_discount_percentage", "");
        PrefsStore.putFloat(this, "discountamount", 0.0f);


    }

    @Override
    public void onDestroy() {
        // Repeats the discount reset for exits that do not pass through onBackPressed, such as the
        // task clearing done after a booking or upload.
        super.onDestroy();

        PrefsStore.putString(this, "m_discount_percentage", "");
        PrefsStore.putFloat(this, "discountamount", 0.0f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up below in no required order, but all lookups must finish before the
        // fare branch that writes into them and before any listener can fire.
        setContentView(R.layout.activity_confomtion);

        ((TextView) findViewById(R.id.txttitle)).setText(getResources().getString(R.string.Confirm_Your_Booking));
        findViewById(R.id.imgnotification).setOnClickListener(new ConfirmationNotificationListener(this));


        // The upload dialog is built once here and shown later from ConfirmationDialog's close
        // button when DOCUMENT_UPLOAD is not "1"; its file counter stays hidden until request 140
        // returns files.
        bookingUploadDialog = new Dialog(this);
        bookingUploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bookingUploadDialog.setContentView(R.layout.upload_document);
        bookingUploadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        bookingUploadDialog.getWindow().setGravity(Gravity.CENTER);
        bookingUploadDialog.setCanceledOnTouchOutside(true);
        bookingFileDisplayText = bookingUploadDialog.findViewById(R.id.txtDialogFileDisplay);
        uploadDialogCloseText = bookingUploadDialog.findViewById(R.id.txtdialogclose);
        uploadDialogSubmitText = bookingUploadDialog.findViewById(R.id.txtdialogsubmit);
        uploadSpinView = bookingUploadDialog.findViewById(R.id.dialogspinview);

        bookingFileDisplayText.setVisibility(View.GONE);

        // Tapping the file counter, the submit text, the close text and the upload area each go to
        // a listener built on this activity, so those listeners can reach selectedFilePaths and
        // the dialog fields.
        bookingFileDisplayText.setOnClickListener(new ClearSelectedListListener(this));
        uploadDialogSubmitText.setOnClickListener(new SubmitIfListNotEmptyListener(this));
        uploadDialogCloseText.setOnClickListener(new ConfirmationHomeListener(this));
        bookingUploadFileLayout = bookingUploadDialog.findViewById(R.id.llDialogUploadFile);

        bookingUploadFileLayout.setOnClickListener(new ConfirmationMediaPickListener(this));


        idProofLayout = findViewById(R.id.llIdProof);
        idProofImage = findViewById(R.id.imgIdProof);

        idPhotoImage = findViewById(R.id.imgIDPhoto);
        idPhotoLayout = findViewById(R.id.llIDPhoto);

        paymentLayout = findViewById(R.id.lnpayment);

        fareRuleText = findViewById(R.id.txtFareRule4);
        driverAllowanceInfoText = findViewById(R.id.txtDriverAllowanceInfo);
        driverAllowanceRoundTripLayout = findViewById(R.id.llDriverAllownce_RoundTrip);
        driverAllowanceText = findViewById(R.id.txtDriverAllowance);
        rulesLayout = findViewById(R.id.llrulesdialog);
        extraText = findViewById(R.id.txtChargees_perkm);
        hideShowLayout = findViewById(R.id.llHideShowVV);
        viewHideShowLayout = findViewById(R.id.llViewHideShow);
        viewHideImage = findViewById(R.id.imgViewHide);
        viewShowImage = findViewById(R.id.imgViewShow);
        viewHideShowText = findViewById(R.id.txtViewHideShow);

        // Car name, AC label and seat count come from the launching intent; a missing extra leaves
        // the field null, and the seat text then reads "null" before the Seater string.
        carName = getIntent().getStringExtra("car");
        acNonAc = getIntent().getStringExtra("is_ac_nonac");
        seater = getIntent().getStringExtra("seater");

        acNonAcText = findViewById(R.id.txtAcnonAc);
        seaterText = findViewById(R.id.txtSeater);

        discountInfoText= findViewById(R.id.txtDiscountinfo);
        discountLayout= findViewById(R.id.llDiscount);
        discountText= findViewById(R.id.txtDiscount);

        returnByLayout = findViewById(R.id.llReturnByView);
        spinView = findViewById(R.id.spinview);
        spinView.setOnLongClickListener(new ConfirmationNoOpLongClickListener(this));
        spinView.setOnClickListener(new ConfirmationNoOpClickListener(this));
        taxesInfoText = findViewById(R.id.txtTaxesInfo);
        carId = getIntent().getStringExtra("car_id");

        nightAllowanceInfoText = findViewById(R.id.txtNightAllownceInfo);

        confirmBookingText= findViewById(R.id.txtConfirmBooking);
        promoCodeLayout= findViewById(R.id.llPromoCode);

        fareForRemainKmLayout = findViewById(R.id.llFareForRemainKm);

        nightAllowanceText = findViewById(R.id.txtNightAllownce);
        fareForRemainingInfoText = findViewById(R.id.txtFareForRemainginfo);
        baseFareInfoText = findViewById(R.id.txtBaseFarInfo);
        baseFareRoundTripLayout = findViewById(R.id.llBaseFare_RoundTrip);
        nightAllowanceRoundTripLayout = findViewById(R.id.llNightAllownce_RoundTrip);


        ImageView cash = findViewById(R.id.imgselectcaash);
        tripInfoText = findViewById(R.id.txtInfoTrip);
        ImageView paytm = findViewById(R.id.imgselectpaytm);
        fareForRemainingKmText = findViewById(R.id.txtfareforremainingkm);

        taxesAndFeesText = findViewById(R.id.txtTaxesandFees);

        taxesText = findViewById(R.id.txttaxes);

        estimateFareText = findViewById(R.id.txtEastimateFare);

        baseFareText = findViewById(R.id.txtBaseFar);

        finalPaymentText = findViewById(R.id.txtFinalPayment);
        carNameText = findViewById(R.id.txtCarname);

        returnByText = findViewById(R.id.txtReturnBy);
        leaveOnText = findViewById(R.id.txtLeaveOn);

        pickAddressText = findViewById(R.id.txtoriginal);
        destinationText = findViewById(R.id.txtDestination);

        // Pickup and drop addresses are read from PrefsStore, the same keys that BookCarTask posts
        // as from_address and to_address.
        pickAddressText.setText(PrefsStore.getString(this, "PICKADDRESS"));
        destinationText.setText(PrefsStore.getString(this, "DROPADDRESS"));

        // The rules dialog fills the screen from the bottom with a transparent background and no
        // dimming, and is shown by ShowRulesClickListener and closed by DismissRulesClickListener.
        rulesDialog = new Dialog(ConfomtionActivity.this, R.style.DialogSlideAnim);
        rulesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rulesDialog.setContentView(R.layout.dialog_rules_regulation);
        rulesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rulesDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        rulesDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rulesDialog.getWindow().setGravity(Gravity.BOTTOM);
        rulesDialog.setCanceledOnTouchOutside(true);
        rulesDialog.findViewById(R.id.txtclose).setOnClickListener(new DismissRulesClickListener(this));

        // ID photo and ID proof each have an image and a placeholder layout with separate
        // listeners; onActivityResult hides the layout and shows the image once a file is picked.
        idPhotoImage.setOnClickListener(new ConfirmationIdPhotoImageListener(this));
        idPhotoLayout.setOnClickListener(new ConfirmationIdPhotoLayoutListener(this));
        idProofImage.setOnClickListener(new ConfirmationIdProofImageListener(this));
        idProofLayout.setOnClickListener(new ConfirmationIdProofLayoutListener(this));

        paymentLayout.setOnClickListener(new ConfirmationPaymentClickListener(this));

        ((TextView) findViewById(R.id.txtDriverallowance)).setText(getResources().getString(R.string.Driver_allowance_per) + PrefsStore.getString(this, "driver_allownce"));

        ((TextView) findViewById(R.id.txtfaredetail3)).setText(getResources().getString(R.string.Night_time_allowance_Rs) +
                PrefsStore.getString(this, "night_allownce") + getResources().getString(R.string.night));

        // The fare rule sentence ends with the drop address followed by a full stop.
        fareRuleText.setText(getResources().getString(R.string.Extra_fare_may_apply_if) + " " +
                PrefsStore.getString(this, "DROPADDRESS") + ".");

        rulesLayout.setOnClickListener(new ShowRulesClickListener(this));

        // The per-km extra charge text takes the raw "carprice" extra from the intent bundle and
        // appends it after "Rs. ", whatever its type.
        extraText.setText(new StringBuilder().append("Rs. ").append(getIntent().getExtras().get("carprice")).append(getResources().getString(R.string.km_will_be_charged_for_extra)).toString());

        // Fare details start hidden with the "Show" label, and FareToggleClickListener switches
        // them.
        hideShowLayout.setVisibility(View.GONE);
        viewHideShowText.setText(getResources().getString(R.string.Show_Fare_Details));
        viewHideShowLayout.setOnClickListener(new FareToggleClickListener(this));

        acNonAcText.setText(acNonAc);
        seaterText.setText(seater + " " + getResources().getString(R.string.Seater));

        // Starts every screen on the cash option; PaymentDialog can change it.
        paymentMethod = "1";

        // The discount row stays hidden until ApplyPromoTask succeeds.
        discountLayout.setVisibility(View.GONE);

        confirmBookingText.setOnClickListener(new ConfirmationClickListener(this));

        promoCodeLayout.setOnClickListener(new ConfirmationPromoCodeListener(this));

        // Trip type "2" is handled as one way; any other value takes the round-trip branch, while
        // BookCarTask and CarAvailabilityTask add return dates only for type "1".
        if (PrefsStore.getString(ConfomtionActivity.this, "car_trip_type").equals("2")) {

            leaveOnText.setText(PrefsStore.getString(ConfomtionActivity.this, "car_leave_time"));

            returnByLayout.setVisibility(View.GONE);
            tripInfoText.setText(PrefsStore.getString(this, "CALCULATE_DURATION") + " " + getResources().getString(R.string.one_way_trip_of_about) + " " + PrefsStore.getString(this, "calculate_km") + " " + getResources().getString(R.string.km));
            nightAllowanceRoundTripLayout.setVisibility(View.GONE);
            driverAllowanceRoundTripLayout.setVisibility(View.GONE);
            baseFareRoundTripLayout.setVisibility(View.GONE);

            // Integer.parseInt throws on an empty or non-numeric stored value and nothing here
            // catches it, so these preference keys must hold whole numbers before the screen
            // opens.
            int price = Integer.parseInt(PrefsStore.getString(this, "CAR_BOOK_PRICE"));
            baseFareKm = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "base_far_km"));
            int km = Integer.parseInt(PrefsStore.getString(this, "calculate_km"));

            int taxPercent = Integer.parseInt(PrefsStore.getString(this, "TAX_PERCENTAGE"));

            // For one way the base fare is the stored price itself; the distance values parsed
            // above do not change the amount.
            baseFareText.setText("\u20B9 " + price);
            baseFareAmount = price;
            totalFare = price;

            // Tax is taken on the price alone: a price of 2000 at 5% gives 100 and a total of
            // 2100, and the same tax figure fills both the tax row and the taxes-and-fees row.
            taxAmount = price * taxPercent / 100;
            taxesAndFeesText.setText("\u20B9 " + taxAmount + "");
            totalFare +=  taxAmount ;

            taxesText.setText("\u20B9 " + taxAmount + "");
            estimateFareText.setText("\u20B9 " + totalFare + "");
            finalPaymentText.setText("\u20B9 " + totalFare + "");
            // Both the payable amount and its string form start equal to the total; a promo later
            // lowers only these, not totalFare.
            totalAmountText = totalFare + "";
            bookingAmount = totalFare;

            taxesInfoText.setText(getResources().getString(R.string.Taxes) + " (" + taxPercent + "%)");
        } else {

            returnByLayout.setVisibility(View.VISIBLE);

            // Round trips show the return row and describe the trip with the same duration and
            // one-way km values as the one-way text.
            tripInfoText.setText(PrefsStore.getString(this, "CALCULATE_DURATION") + " " + getResources().getString(R.string.Round_trip_of_about) + " " + PrefsStore.getString(this, "calculate_km") + " " + getResources().getString(R.string.km));

            String  leaveTime=PrefsStore.getString(ConfomtionActivity.this, "car_leave_time");
            leaveOnText.setText(leaveTime);

            String returnTime = PrefsStore.getString(ConfomtionActivity.this, "car_leave_return_time");
            returnByText.setText(returnTime);

            // The pattern must match how the leave and return times were stored; Locale.US keeps
            // the month abbreviations in English whatever the device language. Formatting then
            // parsing now drops seconds, so the current time compares at minute precision.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy hh:mm a", Locale.US);
            Date leaveDate = null, returnDate = null, currentDate = null;
            try {
                leaveDate = sdf.parse(leaveTime);
                returnDate = sdf.parse(returnTime);
                currentDate = sdf.parse(sdf.format(new Date()));
            } catch (ParseException e) {
                // A parse failure is only logged, so the dates set before it keep their values and
                // the ones after stay null.
                e.printStackTrace();
            }


            int LY, LM, LD, RY, RM, RD;

            // The day count starts from the leave day if it is still ahead, otherwise from today,
            // so a leave time already passed counts from the current date.
            if (leaveDate.after(currentDate)) {
                Calendar leaveCal = Calendar.getInstance();
                leaveCal.setTime(leaveDate);

                LY = leaveCal.get(Calendar.YEAR);
                LM = leaveCal.get(Calendar.MONTH);
                LD = leaveCal.get(Calendar.DAY_OF_MONTH);
            } else {
                Calendar returnCal = Calendar.getInstance();
                returnCal.setTime(currentDate);

                LY = returnCal.get(Calendar.YEAR);
                LM = returnCal.get(Calendar.MONTH);
                LD = returnCal.get(Calendar.DAY_OF_MONTH);
            }
            Calendar returnCal = Calendar.getInstance();
            returnCal.setTime(returnDate);

            RY = returnCal.get(Calendar.YEAR);
            RM = returnCal.get(Calendar.MONTH);
            RD = returnCal.get(Calendar.DAY_OF_MONTH);

            // clear() then set(year, month, day) gives midnight of each day, so the count ignores
            // time of day: leaving 10 Mar at 11:00 pm and returning 12 Mar at 6:00 am counts 2
            // days.
            Calendar leaveDayCalendar = Calendar.getInstance();
            Calendar returnDayCalendar = Calendar.getInstance();

            leaveDayCalendar.clear();
            leaveDayCalendar.set(LY, LM, LD);
            returnDayCalendar.clear();
            returnDayCalendar.set(RY, RM, RD);

            long leaveDayMillis = leaveDayCalendar.getTimeInMillis();
            long returnDayMillis = returnDayCalendar.getTimeInMillis();
            long diff = returnDayMillis - leaveDayMillis;
            // Integer division by the 86,400,000 ms in a day drops any remainder, so the result is
            // the whole number of days between the two midnights.
            long diff_Days = diff / (24 * 60 * 60 * 1000);

            int day = (int) diff_Days;

            Log.e("Total days", day + "    day");

            nightAllowanceRoundTripLayout.setVisibility(View.VISIBLE);
            driverAllowanceRoundTripLayout.setVisibility(View.VISIBLE);
            baseFareRoundTripLayout.setVisibility(View.VISIBLE);

            int taxPercent = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "TAX_PERCENTAGE"));
            int perKmRate = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "CAR_BOOK_PRICE"));
            baseFareKm = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "base_far_km"));
            int km = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "calculate_km"));
            // Round trips charge the distance both ways: 150 km becomes 300 km.
            int totalKm = 2 * km;

            // Allowances are read as per-day amounts; the fields are overwritten below with totals
            // for the whole trip, which is what BookCarTask later sends as night_allowance.
            nightAllowance = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "night_allownce"));

            driverAllowance = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "driver_allownce"));


            // A same-day return (day 0) keeps the included km for one day, while the allowance
            // totals below become 0 because they are multiplied by day.
            if (day == 0) {
            } else {
                baseFareKm = baseFareKm * day;
            }

            // If the included km cover the whole trip, only the included km are charged: 250 km ×
            // 2 days = 500 > 300, at rate 12 gives 6000, and the remaining-km row is hidden.
            if (baseFareKm > totalKm) {
                baseFareInfoText.setText(" " + Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "base_far_km")) + " X " + day + " X " + perKmRate);
                baseFareText.setText("\u20B9 " + baseFareKm * perKmRate + "");
                totalFare = baseFareKm * perKmRate;

                fareForRemainKmLayout.setVisibility(View.GONE);
                baseFareAmount = totalFare;
            } else {
                // Otherwise the included km are charged and the rest added at the same rate: 250
                // included, 300 travelled, rate 12 gives 3000 + 50 × 12 = 3600.
                fareForRemainKmLayout.setVisibility(View.VISIBLE);

                baseFareText.setText("\u20B9 " + baseFareKm * perKmRate + "");
                baseFareInfoText.setText(" " + baseFareKm + " X " + perKmRate);

                totalFare = baseFareKm * perKmRate;
                baseFareAmount = totalFare;
                int remainingKm = totalKm - baseFareKm;
                fareForRemainingInfoText.setText(remainingKm + " X " + perKmRate);
                fareForRemainingKmText.setText("\u20B9 " + ((remainingKm) * perKmRate) + "");
                totalFare += (remainingKm) * perKmRate;
            }

            // Each allowance is the per-day amount times the day count, e.g. 300 × 2 = 600; the
            // info text is built before the multiplication so it shows the per-day figure.
            driverAllowanceInfoText.setText(getResources().getString(R.string.Driver_Allownce) + driverAllowance + " X " + day + ")");
            driverAllowance = driverAllowance * day;
            driverAllowanceText.setText("\u20B9 " + driverAllowance + "");

            nightAllowanceInfoText.setText(getResources().getString(R.string.Night_time_Allownce) + nightAllowance + " X " + day + ")");
            nightAllowance = nightAllowance * day;
            nightAllowanceText.setText("\u20B9 " + nightAllowance + "");

            // Allowances are added before tax so tax covers them too.
            totalFare = totalFare + nightAllowance + driverAllowance;

            // Example: 6000 fare + 600 driver + 400 night = 7000, 5% tax 350, total 7350; the
            // taxes-and-fees row shows 600 + 400 + 350 = 1350 while the base fare rows show the km
            // charges.
            taxAmount = totalFare * taxPercent / 100;
            taxesText.setText("\u20B9 " + taxAmount + "");
            totalFare += taxAmount;
            taxesAndFeesText.setText("\u20B9 " + (nightAllowance + driverAllowance + taxAmount) + "");
            estimateFareText.setText("\u20B9 " + totalFare + "");
            finalPaymentText.setText("\u20B9 " + totalFare + "");
            totalAmountText = totalFare + "";
            bookingAmount = totalFare;

            taxesInfoText.setText(getResources().getString(R.string.Taxes) + " (" + taxPercent + "%)");
        }

        carNameText.setText(carName);


        // The drawer button becomes a back arrow that calls onBackPressed, so the discount reset
        // also runs on that path.
        menuButton.setImageResource(R.drawable.top_arrow);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 10 is the ID photo pick; only the first picked item is used and its path
        // replaces carpath and CARIMAGEPATH.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            List<MediaFile> m = MediaPickerActivity.getPickedMedia(data);
            carpath = m.get(0).getPath(this, m.get(0).uri);
            PrefsStore.putString(ConfomtionActivity.this, "CARIMAGEPATH", carpath);
            idPhotoImage.setImageURI(m.get(0).uri);
            idPhotoLayout.setVisibility(View.GONE);
            idPhotoImage.setVisibility(View.VISIBLE);
        }

        /*for carpath*/
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<MediaFile> m = MediaPickerActivity.getPickedMedia(data);
            carpath = m.get(0).getPath(this, m.get(0).uri);
            PrefsStore.putString(ConfomtionActivity.this, "CARIMAGEPATH", carpath);
            idProofImage.setImageURI(m.get(0).uri);
            idProofLayout.setVisibility(View.GONE);
            idProofImage.setVisibility(View.VISIBLE);
        }

        /*for documents*/
        if (requestCode == 140 && resultCode == RESULT_OK) {
            List<MediaFile> m = MediaPickerActivity.getPickedMedia(data);
            // A new list replaces any earlier selection before each picked path is added, and the
            // counter then shows how many files are selected.
            selectedFilePaths = new ArrayList<>();

            for (int i = 0; i < m.size(); i++) {
                Log.e("path", m.get(i).getPath(this, m.get(i).uri));
                selectedFilePaths.add(m.get(i).getPath(this, m.get(i).uri));
            }

            bookingFileDisplayText.setText(selectedFilePaths.size() + " " + getResources().getString(R.string.file_selected));
            bookingFileDisplayText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the booking. error starts as a value that is neither empty nor "0", so if no response
     * is parsed onPostExecute takes the failure branch and shows the default connection message.
     */
    public class BookCarTask extends AsyncTask<String, Integer, String> {
        public String error = "332323";
        /**
         * The message is read from resources when the task object is created, on the thread that
         * creates it.
         */
        public String message = getResources().getString(R.string.Please_check_internet_connections);

        public BookCarTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The confirm button is hidden while the spinner runs so the booking cannot be sent
            // twice; onPostExecute restores both.
            confirmBookingText.setVisibility(View.GONE);
            spinView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            String resultString = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(createUserIdPair(ConfomtionActivity.this, "user_id", PrefsStore.getString(ConfomtionActivity.this, "id")));
                nameValuePairs.add(createParam("device_id", PrefsStore.getString(ConfomtionActivity.this, "save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(ConfomtionActivity.this, "save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(ConfomtionActivity.this, "login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(ConfomtionActivity.this, "hash")));
                nameValuePairs.add(createParam("booking_type", PrefsStore.getString(ConfomtionActivity.this, "car_trip_type")));
                nameValuePairs.add(createParam("from_lati", PrefsStore.getString(ConfomtionActivity.this, "PICKUPOINTLAT")));
                nameValuePairs.add(createParam("from_longi", PrefsStore.getString(ConfomtionActivity.this, "PICKPOINTLON")));
                nameValuePairs.add(createParam("from_address", PrefsStore.getString(ConfomtionActivity.this, "PICKADDRESS")));
                nameValuePairs.add(createParam("car_type_id", carId));

                // Return date and night allowance are sent only for trip type "1"; night_allowance
                // is the trip total computed in onCreate, not the per-day rate.
                if (PrefsStore.getString(ConfomtionActivity.this, "car_trip_type").equals("1")) {
                    nameValuePairs.add(createParam("return_date", PrefsStore.getString(ConfomtionActivity.this, "car_leave_return_time_SEND")));
                    nameValuePairs.add(createParam("night_allowance", nightAllowance + ""));
                }
                nameValuePairs.add(createParam("to_lati", PrefsStore.getString(ConfomtionActivity.this, "DROPPOINTLAT")));
                nameValuePairs.add(createParam("to_longi", PrefsStore.getString(ConfomtionActivity.this, "DROPPOINTLON")));
                nameValuePairs.add(createParam("to_address", PrefsStore.getString(ConfomtionActivity.this, "DROPADDRESS")));
                nameValuePairs.add(createParam("city_id", PrefsStore.getString(ConfomtionActivity.this, "CITYID")));

                nameValuePairs.add(createParam("start_date", PrefsStore.getString(ConfomtionActivity.this, "car_leave_time_SEND")));

                nameValuePairs.add(createParam("km", PrefsStore.getString(ConfomtionActivity.this, "calculate_km")));

                // base_fare_km is sent as the stored per-day value, while base_fare_amount is the
                // computed charge; booking_amount reflects any promo discount and total_amount
                // does not.
                nameValuePairs.add(createParam("base_fare_km", PrefsStore.getString(ConfomtionActivity.this, "base_far_km")));
                nameValuePairs.add(createParam("base_fare_amount", baseFareAmount + ""));
                nameValuePairs.add(createParam("booking_amount", bookingAmount + ""));
                nameValuePairs.add(createParam("discount_amount", discountAmount + ""));

                nameValuePairs.add(createParam("tax_amount", taxAmount + ""));
                nameValuePairs.add(createParam("total_amount", totalFare + ""));
                nameValuePairs.add(createParam("payment_type", paymentMethod));

                PostRequest requestClient = new PostRequest();
                resultString = requestClient.post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=book-car", nameValuePairs);

                Log.i("Response: ", "https://admin.booking.example/web-service/?v=1.0&device-type=1&service=book-car" + " =>  " + resultString);

                if (resultString != null) {

                    JSONObject jsonObjectParent = new JSONObject(resultString);
                    error = jsonObjectParent.getString("error");

                    if (!error.equals("")) {
                        if (error.equals("0")) {
                            // On success the booking_id is stored so AddTransactionTask can send
                            // it with the payment record.
                            PrefsStore.putString(ConfomtionActivity.this, "booking_id", jsonObjectParent.getString("booking_id"));
                        } else {
                            // A non-zero error replaces the default message with the server's msg,
                            // which onPostExecute shows.
                            message = jsonObjectParent.getString("msg");
                        }
                    }
                }

                // AddTransactionTask is started from this background thread whenever paymentMethod
                // is "2" and the steps above did not throw, whatever the error value was.
                if (paymentMethod.equals("2")) {
                    new AddTransactionTask().execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result is always null; the outcome travels to onPostExecute through the error
            // and message fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            confirmBookingText.setVisibility(View.VISIBLE);
            spinView.setVisibility(View.GONE);

            // An empty error shows nothing; "0" clears the discount keys and shows the booking
            // summary; any other value shows the message.
            if (!error.equals("")) {
                if (error.equals("0")) {
                    try {

                        PrefsStore.putString(ConfomtionActivity.this, "m_discount_percentage", "");
                        PrefsStore.putFloat(ConfomtionActivity.this, "discountamount", 0.0f);

                        ConfirmationDialog confirmationDialog = new ConfirmationDialog(ConfomtionActivity.this);
                        // The summary shows bookingAmount, so the total a user sees here includes
                        // any promo discount.
                        confirmationDialog.fillDetails(PrefsStore.getString(ConfomtionActivity.this, "YOUTTRIP") + "", "\u20B9 " + bookingAmount,
                                PrefsStore.getString(ConfomtionActivity.this, "PICKADDRESS") + "",
                                PrefsStore.getString(ConfomtionActivity.this, "DROPADDRESS") + "",
                                PrefsStore.getString(ConfomtionActivity.this, "car_leave_time"),
                                PrefsStore.getString(ConfomtionActivity.this, "drivertypename") + "");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showError(message);
                }
            }

        }

    }


    /**
     * Builds and shows its dialog in the constructor; fillDetails must be called afterwards to put
     * the trip values in, and a null context leaves dialog null so fillDetails does nothing.
     */
    public class ConfirmationDialog {
        public Context context;
        public Dialog dialog;

        public TextView tripTypeText, totalText, pickAddressText, dropAddressText, dateTimeText,
                dateTimeLastText, driverTypeText, closeText;
        public LinearLayout errorLayout, roundTripLayout;

        public ConfirmationDialog(Context mContext) {
            context = mContext;

            if (context != null) {
                dialog = new Dialog(mContext, R.style.DialogSlideAnim);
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

                TextView ride_confirmation_message = dialog.findViewById(R.id.txtMessgae);
                ride_confirmation_message.setText(getResources().getString(R.string.we_will_get_you));

                driverTypeText = dialog.findViewById(R.id.txtdrivertype);

                dialog.findViewById(R.id.llViewCartype).setVisibility(View.GONE);

                closeText = dialog.findViewById(R.id.txtclose);
                dateTimeLastText = dialog.findViewById(R.id.txtdateandtimeLast);

                roundTripLayout = dialog.findViewById(R.id.llRoundTripDialogggg);

                // An empty listener makes the error layout clickable without doing anything on
                // tap.
                if (errorLayout != null) {
                    errorLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                }

                if (closeText != null) {
                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing the summary leads home with a cleared task when
                            // DOCUMENT_UPLOAD is "1", otherwise it opens the upload dialog built
                            // in onCreate.
                            dialog.dismiss();
                            if (dialog != null) {
                                dialog.cancel();

                                if (PrefsStore.getStringOrDefault(ConfomtionActivity.this, "DOCUMENT_UPLOAD", "").equals("1")) {
                                    context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                } else {
                                    bookingUploadDialog.show();
                                }
                            }
                        }
                    });
                }
                dialog.show();
            }
        }

        public void fillDetails(String tripType, String total, String pickAddress, String dropAddress, String date, String drivertype) {
            Log.d("Response", tripType);

            if (dialog != null) {

                tripTypeText.setText(tripType + "");

                // The return row is shown only when the trip type text, lower-cased, equals "round
                // trip" exactly; any other text keeps it as the layout leaves it.
                if (tripTypeText.getText().toString().toLowerCase().equals("round trip")) {
                    roundTripLayout.setVisibility(View.VISIBLE);
                    dateTimeLastText.setText(PrefsStore.getString(ConfomtionActivity.this, "car_leave_return_time"));
                }
                totalText.setText(total + "");
                pickAddressText.setText(pickAddress + "");
                dropAddressText.setText(dropAddress + "");
                dateTimeText.setText(date + "");
                driverTypeText.setText(drivertype + "");
            }
        }

    }

    /**
     * Asks the server for a payment checksum for the current amount and order, then starts the
     * payment SDK with it; it runs after CarAvailabilityTask has stored the order and merchant
     * values it reads.
     */
    public class ChecksumTask extends AsyncTask<String, Integer, String> {
        public String error = "332323";
        public String message = getResources().getString(R.string.Please_check_internet_connections);

        public ChecksumTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            confirmBookingText.setVisibility(View.GONE);
            spinView.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... param) {
            String resultString = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<>();

                nameValuePairs.add(createDeviceIdPairForChecksum(ConfomtionActivity.this, "device_id", PrefsStore.getString(ConfomtionActivity.this, "save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(ConfomtionActivity.this, "save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(ConfomtionActivity.this, "login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(ConfomtionActivity.this, "hash")));
                nameValuePairs.add(createParam("user_id", PrefsStore.getString(ConfomtionActivity.this, "id")));
                nameValuePairs.add(createParam("order_id", PrefsStore.getString(ConfomtionActivity.this, "order_id")));
                nameValuePairs.add(createParam("mobile_no", PrefsStore.getString(ConfomtionActivity.this, "contact_number")));

                // The stored email is overwritten with a fixed value before being sent, so both
                // this request and the later EMAIL field carry that value, not the user's.
                PrefsStore.putString(ConfomtionActivity.this, "email", "info@company.example");
                nameValuePairs.add(createParam("email", PrefsStore.getString(ConfomtionActivity.this, "email")));

                // The amount comes from totalAmountText so the checksum matches the TXN_AMOUNT
                // sent to the gateway below.
                nameValuePairs.add(createParam("amount", totalAmountText));


                PostRequest requestClient = new PostRequest();
                resultString = requestClient.post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=get-checksum", nameValuePairs);

                Log.i("Response: ", "https://admin.booking.example/web-service/?v=1.0&device-type=1&service=get-checksum" + " =>  " + resultString);

                if (resultString != null) {

                    JSONObject jsonObjectParent = new JSONObject(resultString);
                    error = jsonObjectParent.getString("error");

                    if (!error.equals("")) {
                        if (error.equals("0")) {

                            // The checksum is kept both in a field, used for CHECKSUMHASH below,
                            // and in PrefsStore.
                            checksumId = jsonObjectParent.getString("checksumid");
                            PrefsStore.putString(ConfomtionActivity.this, "checksumid", jsonObjectParent.getString("checksumid"));
                        } else {
                            message = jsonObjectParent.getString("msg");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            confirmBookingText.setVisibility(View.VISIBLE);
            spinView.setVisibility(View.GONE);
            // Any error other than "0", including the initial value when no response arrived,
            // shows the message and stops before the payment starts.
            if (!error.equals("0")) {
                showError(message);
                return;
            }

            // The gateway parameters come from PrefsStore keys filled by CarAvailabilityTask
            // (merchant_id, order_id, WEBSITE__, industrialtype, callbackurl) plus the user id,
            // phone, email and amount, so those keys must be set before this runs.
            com.paytm.pgsdk.PaytmPGService paymentService = com.paytm.pgsdk.PaytmPGService.getProductionService();
            HashMap<String, String> paramMap = new HashMap<>();

            Log.e("MID", PrefsStore.getString(ConfomtionActivity.this, "merchant_id"));
            paramMap.put("MID", PrefsStore.getString(ConfomtionActivity.this, "merchant_id"));

            Log.e("ORDER_ID", PrefsStore.getString(ConfomtionActivity.this, "order_id"));
            paramMap.put("ORDER_ID", PrefsStore.getString(ConfomtionActivity.this, "order_id"));

            Log.e("CUST_ID", PrefsStore.getString(ConfomtionActivity.this, "id"));
            paramMap.put("CUST_ID", PrefsStore.getString(ConfomtionActivity.this, "id"));

            Log.e("MOBILE_NO", PrefsStore.getString(ConfomtionActivity.this, "contact_number"));
            paramMap.put("MOBILE_NO", PrefsStore.getString(ConfomtionActivity.this, "contact_number"));

            Log.e("EMAIL", PrefsStore.getString(ConfomtionActivity.this, "email"));
            paramMap.put("EMAIL", PrefsStore.getString(ConfomtionActivity.this, "email"));

            Log.e("CHANNEL_ID", "WAP");
            paramMap.put("CHANNEL_ID", "WAP");

            Log.e("TXN_AMOUNT", totalAmountText);
            paramMap.put("TXN_AMOUNT", totalAmountText);

            Log.e("WEBSITE", PrefsStore.getString(ConfomtionActivity.this, "WEBSITE__"));
            paramMap.put("WEBSITE", PrefsStore.getString(ConfomtionActivity.this, "WEBSITE__"));

            Log.e("INDUSTRY_TYPE_ID", PrefsStore.getString(ConfomtionActivity.this, "industrialtype"));
            paramMap.put("INDUSTRY_TYPE_ID", PrefsStore.getString(ConfomtionActivity.this, "industrialtype"));

            Log.e("CALLBACK_URL", PrefsStore.getString(ConfomtionActivity.this, "callbackurl"));
            paramMap.put("CALLBACK_URL", PrefsStore.getString(ConfomtionActivity.this, "callbackurl"));

            Log.e("CHECKSUMHASH", checksumId);
            paramMap.put("CHECKSUMHASH", checksumId);

            com.paytm.pgsdk.PaytmOrder order = new com.paytm.pgsdk.PaytmOrder(paramMap);

            // set the order and clear the previous certificate
            paymentService.initialize(order, null);

            // The transaction result is delivered to a PaymentCallbackHandler built on this
            // activity.
            paymentService.startPaymentTransaction(ConfomtionActivity.this, true,
                    true, new PaymentCallbackHandler(ConfomtionActivity.this));
        }
    }

    /**
     * Builds and shows the payment choice dialog in its constructor; each option's listener sets
     * paymentMethod, saves payment_type and shows the matching tick image.
     */
    public class PaymentDialog {
        public Dialog dialog;
        public ImageView cashImage, paytmImage;
        public LinearLayout paytmLayout, cashLayout, errorLayout;
        public TextView closeText;

        public PaymentDialog(Context context) {
            if (context != null) {
                dialog = new Dialog(context, R.style.DialogSlideAnim);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_payment);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setCanceledOnTouchOutside(true);
                errorLayout = dialog.findViewById(R.id.lnerror);
                paytmLayout = dialog.findViewById(R.id.lnpaytmpayment);
                cashLayout = dialog.findViewById(R.id.lncashpayment);
                cashImage = dialog.findViewById(R.id.imgselectcaash);
                paytmImage = dialog.findViewById(R.id.imgselectpaytm);
                closeText = dialog.findViewById(R.id.txtclose);

                // This performClick runs before any listener is attached to the cash layout.
                cashLayout.performClick();

                paytmLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        paymentMethod = "2";
                        PrefsStore.putInt(context, "payment_type", 2);

                        paytmImage.setVisibility(View.VISIBLE);
                        cashImage.setVisibility(View.GONE);
                    }
                });
                cashLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        paymentMethod = "1";

                        PrefsStore.putInt(context, "payment_type", 1);

                        paytmImage.setVisibility(View.GONE);
                        cashImage.setVisibility(View.VISIBLE);
                    }
                });

                if (errorLayout != null) {
                    errorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
                if (closeText != null) {
                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (dialog != null) {
                                dialog.cancel();
                            }
                        }
                    });
                }
                dialog.show();

                // Reads payment_type straight from the "KsTransfer" preferences file; 1 selects
                // cash again, while any other value, including the default 0 when none was saved,
                // selects the other option. performClick runs that option's listener, so
                // paymentMethod and the saved type are set as if tapped.
                int payment_type = context.getSharedPreferences("KsTransfer", Context.MODE_PRIVATE).getInt("payment_type", 0);

                if (payment_type == 1) {
                    cashLayout.performClick();
                } else {
                    paytmLayout.performClick();
                }
            }
        }
    }

    /**
     * Builds and shows the promo code dialog in its constructor; its apply text checks the entered
     * code and network, then runs ApplyPromoTask, whose result changes the activity's amounts.
     */
    public class PromoCodeDialog {
        public Context context;
        public Dialog dialog;
        public EditText promoCodeEdit;
        public TextView closeText, applyText, errorText;
        public LinearLayout errorLayout;
        public SpinView spinView;

        public PromoCodeDialog(Context context) {
            this.context = context;
            if (context != null) {
                dialog = new Dialog(context, R.style.DialogSlideAnim);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_promocode);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.setCanceledOnTouchOutside(true);

                errorLayout = dialog.findViewById(R.id.lnerror);
                promoCodeEdit = dialog.findViewById(R.id.edtpromocode);
                closeText = dialog.findViewById(R.id.txtclose);
                applyText = dialog.findViewById(R.id.txtapply);
                spinView = dialog.findViewById(R.id.spinview);
                errorText = dialog.findViewById(R.id.txterror);

                if (errorLayout != null) {
                    errorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the error area hides a visible error message.
                            if (errorText.getVisibility() == View.VISIBLE) {
                                DeviceUtil.hideView(errorText);
                            }
                        }
                    });
                }
                if (closeText != null) {
                    closeText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (dialog != null) {
                                    dialog.cancel();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                if (applyText != null) {
                    applyText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A code that is blank after trimming shows the "enter promo code"
                            // error instead of sending a request; the untrimmed text is passed on,
                            // and createPair trims it.
                            if (!promoCodeEdit.getText().toString().trim().equals("")) {

                                if (errorText.getVisibility() == View.VISIBLE) {
                                    DeviceUtil.hideView(errorText);
                                }

                                // Without a network the request is not started and a toast is
                                // shown instead.
                                if (DeviceUtil.isNetworkAvailable(context)) {
                                    new PromoCodeDialog.ApplyPromoTask().execute(promoCodeEdit.getText().toString());
                                } else {
                                    Toast.makeText(context, "Please check internet connection", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (errorText.getVisibility() == View.GONE) {
                                    DeviceUtil.animateView(errorText);
                                }
                                errorText.setText(getResources().getString(R.string.ENTER_PROMO_CODE));
                            }
                        }
                    });
                }
                dialog.show();
            }
        }

        /**
         * Trims each value before building the pair, so surrounding spaces in stored values or the
         * typed code are not sent.
         */
        public BasicNameValuePair createPair(String k, String v) {
            return new BasicNameValuePair(k, v.trim());
        }

        /**
         * message starts empty, so a failure without a parsed msg shows an empty error text.
         */
        public class ApplyPromoTask extends AsyncTask<String, Void, String> {
            public String error = "332323";
            public String message = "";

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The apply text is hidden while the spinner runs, preventing a second request
                // until onPostExecute restores it.
                applyText.setVisibility(View.GONE);
                spinView.setVisibility(View.VISIBLE);
            }

            @Override
            protected String doInBackground(String... param) {
                String resultString = null;

                try {
                    // create the parameter list to be sent via the POST request
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    nameValuePairs.add(createPair("device_id", PrefsStore.getString(context, "save_device_id")));
                    nameValuePairs.add(createPair("ip_address", PrefsStore.getString(context, "save_ipaddress")));
                    nameValuePairs.add(createPair("login_id", PrefsStore.getString(context, "login_id")));
                    nameValuePairs.add(createPair("hash", PrefsStore.getString(context, "hash")));
                    nameValuePairs.add(createPair("user_id", PrefsStore.getString(context, "id")));

                    nameValuePairs.add(createPair("promo_code", param[0]));

                    PostRequest requestClient = new PostRequest();
                    resultString = requestClient.post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=apply-promo-code", nameValuePairs);

                    Log.i("Response: ", "https://admin.booking.example/web-service/?v=1.0&device-type=1&service=apply-promo-code" + " =>  " + resultString);

                    if (resultString != null) {
                        JSONObject jsonObjectParent = new JSONObject(resultString);
                        error = jsonObjectParent.getString("error");

                        if (!error.equals("")) {
                            if (error.equals("0")) {
                                // Only the percentage is stored here; onPostExecute reads it back
                                // to compute the discount.
                                PrefsStore.putString(context, "m_discount_percentage", jsonObjectParent.getString("discount_percentage"));
                            } else {
                                message = jsonObjectParent.getString("msg");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);

                spinView.setVisibility(View.GONE);
                applyText.setVisibility(View.VISIBLE);

                if (!error.equals("")) {
                    if (error.equals("0")) {
                        try {
                            if (dialog != null) {
                                dialog.cancel();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The discount is taken from the current bookingAmount: 7350 at 10% gives
                        // 735, leaving 6615. A second successful code is applied to the already
                        // reduced amount, and discountAmount holds only the latest discount.
                        int discountPercentage = Integer.parseInt(PrefsStore.getString(ConfomtionActivity.this, "m_discount_percentage"));

                        discountAmount = bookingAmount * discountPercentage / 100;
                        bookingAmount = bookingAmount - discountAmount;

                        // Final payment, estimate and totalAmountText all take the reduced amount,
                        // while totalFare keeps the pre-discount total that BookCarTask sends as
                        // total_amount.
                        finalPaymentText.setText("\u20B9 " + bookingAmount + "");
                        totalAmountText = (bookingAmount + "");

                        estimateFareText.setText("\u20B9 " + bookingAmount + "");

                        discountLayout.setVisibility(View.VISIBLE);
                        discountText.setText(discountAmount+"");
                        discountInfoText.setText(getResources().getString(R.string.discount_from_promocode) + discountPercentage+"%)");


                    } else {
                        // Failures keep the dialog open and show the server message in its error
                        // text.
                        if (errorText.getVisibility() == View.GONE) {
                            DeviceUtil.animateView(errorText);
                        }
                        errorText.setText("" + message);
                    }
                }
            }
        }
    }

    /**
     * Uploads the selected documents and the stored ID image; on success it records
     * DOCUMENT_UPLOAD as "1", so later summary closes go straight home, and opens the home screen.
     */
    public class UploadDocumentsTask extends AsyncTask<String, Integer, String> {
        public String error = "332323";
        public String message = getResources().getString(R.string.Please_check_internet_connections);

        public UploadDocumentsTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The submit text is hidden while the upload runs and restored in onPostExecute.
            uploadDialogSubmitText.setVisibility(View.GONE);
            uploadSpinView.setVisibility(View.VISIBLE);
        }

        /**
         * Sends a multipart POST with the user fields, one documents[] part per selected path, and
         * the ID image if its path names an existing file. Returns the body on HTTP 200, otherwise
         * a text describing the status code or the exception.
         */
        public final String uploadDocuments() {
            String resultString = "";
            String req_url = "";

            File carimage = new File(PrefsStore.getString(ConfomtionActivity.this, "CARIMAGEPATH"));

            req_url = "https://admin.booking.example/web-service/?v=1.0&device-type=1&service=upload-documents";

            ContentType contentType = ContentType.DEFAULT_BINARY;

            String filename = carimage.getName();

            Args.notNull(contentType, "Content type");
            Args.notNull(carimage,  "File");
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(PostRequest.mapUrl(req_url));
            try {
                // The progress listener is empty, so upload progress is not shown.
                MultipartEntity reqEntity = new ProgressRequestBody(new ProgressRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(long progress) {
                    }
                });

                reqEntity.addPart("user_id", new StringBody(PrefsStore.getString(ConfomtionActivity.this, "id")));
                reqEntity.addPart("device_id", new StringBody(PrefsStore.getString(ConfomtionActivity.this, "save_device_id")));
                reqEntity.addPart("ip_address", new StringBody(PrefsStore.getString(ConfomtionActivity.this, "save_ipaddress")));
                reqEntity.addPart("login_id", new StringBody(PrefsStore.getString(ConfomtionActivity.this, "login_id")));
                reqEntity.addPart("hash", new StringBody(PrefsStore.getString(ConfomtionActivity.this, "hash")));

                for (int i = 0; i < selectedFilePaths.size(); i++) {
                    File file = new File(selectedFilePaths.get(i));
                    reqEntity.addPart("documents[]", new FileBody(file));
                    Log.d("documents", "photo : " + selectedFilePaths.get(i));
                }
                // isFile() is false when CARIMAGEPATH does not point at an existing regular file,
                // so no image part is added then.
                if (carimage.isFile()) {
                    reqEntity.addPart("documents[]", new FileBody(carimage));
                }
                httppost.setEntity(reqEntity);

                HttpResponse response = httpClient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                int res = response.getStatusLine().getStatusCode();
                if (res == HttpStatus.SC_OK) {
                    resultString = EntityUtils.toString(resEntity);
                } else {
                    resultString = "Error occurred! Http Status Code: " + res;
                }
                Log.e("Result", resultString);
            } catch (ClientProtocolException e) {
                resultString = e.toString();
            } catch (IOException e) {
                resultString = e.toString();
            }
            return resultString;
        }

        @Override
        protected String doInBackground(String... param) {
            String resultString = null;
            try {
                // A non-200 or exception result is plain text, which the JSON parse below rejects;
                // the catch then leaves error at its initial value and the default connection
                // message is shown.
                resultString = uploadDocuments();

                Log.i("Response: ", "https://admin.booking.example/web-service/?v=1.0&device-type=1&service=upload-documents" + " =>  " + resultString);

                if (resultString != null) {

                    JSONObject jsonObjectParent = new JSONObject(resultString);
                    error = jsonObjectParent.getString("error");

                    if (!error.equals("")) {
                        if (error.equals("0")) {
                        } else {
                            message = jsonObjectParent.getString("msg");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            uploadDialogSubmitText.setVisibility(View.VISIBLE);
            uploadSpinView.setVisibility(View.GONE);

            if (!error.equals("")) {
                if (error.equals("0")) {
                    try {

                        // On success the dialog is dismissed and the flag saved before the home
                        // screen is started with a cleared task.
                        bookingUploadDialog.dismiss();
                        PrefsStore.putString(ConfomtionActivity.this, "DOCUMENT_UPLOAD", "1");

                        startActivity(new Intent(ConfomtionActivity.this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showError(message);
                }
            }
        }
    }

    /**
     * Records an online payment against the stored order and booking; started by BookCarTask when
     * paymentMethod is "2", and its outcome is not shown to the user.
     */
    public class AddTransactionTask extends AsyncTask<String, Integer, String> {
        public String error = "332323";

        public AddTransactionTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... param) {
            String resultString = null;
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(createDeviceIdPairForPayment(ConfomtionActivity.this, "device_id", PrefsStore.getString(ConfomtionActivity.this, "save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(ConfomtionActivity.this, "save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(ConfomtionActivity.this, "login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(ConfomtionActivity.this, "hash")));
                nameValuePairs.add(createParam("user_id", PrefsStore.getString(ConfomtionActivity.this, "id")));
                nameValuePairs.add(createParam("order_id", PrefsStore.getString(ConfomtionActivity.this, "order_id")));

                // type is fixed to "u" and booking_type to "1" here, whatever the trip type stored
                // for the booking.
                nameValuePairs.add(createParam("type", "u"));
                nameValuePairs.add(createParam("booking_type", "1"));

                // booking_amount is the amount after any promo discount; the transaction strings
                // are sent as their current field values.
                nameValuePairs.add(createParam("booking_amount", bookingAmount + ""));
                nameValuePairs.add(createParam("transaction_datetime", transactionDateTime));
                nameValuePairs.add(createParam("transaction_status", transactionStatus));
                nameValuePairs.add(createParam("payment_mode", paymentMode));
                nameValuePairs.add(createParam("transaction_id", transactionId));
                nameValuePairs.add(createParam("booking_id", PrefsStore.getString(ConfomtionActivity.this, "booking_id")));
                nameValuePairs.add(createParam("bank_reference_no", bankReferenceNo));

                PostRequest requestClient = new PostRequest();
                resultString = requestClient.post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=add-transaction", nameValuePairs);

                Log.i("Response: ", "https://admin.booking.example/web-service/?v=1.0&device-type=1&service=add-transaction" + " =>  " + resultString);

                if (resultString != null) {

                    JSONObject jsonObjectParent = new JSONObject(resultString);
                    error = jsonObjectParent.getString("error");

                    if (!error.equals("")) {
                        if (error.equals("0")) {

                        } else {
                            jsonObjectParent.getString("msg");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Checks that the car is available for the chosen dates and stores the order and merchant
     * values that ChecksumTask needs; on success it starts ChecksumTask.
     */
    public class CarAvailabilityTask extends AsyncTask<String, Integer, String> {
        public String error = "332323";
        public String message = getResources().getString(R.string.Please_check_internet_connections);

        public CarAvailabilityTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The confirm button stays hidden through this task and, on success, through
            // ChecksumTask, which restores it in its own onPostExecute.
            confirmBookingText.setVisibility(View.GONE);
            spinView.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... param) {
            String resultString = null;
            try {
                // create the parameter list to be sent via the POST request
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                nameValuePairs.add(createDeviceIdPair(ConfomtionActivity.this, "device_id", PrefsStore.getString(ConfomtionActivity.this, "save_device_id")));
                nameValuePairs.add(createParam("ip_address", PrefsStore.getString(ConfomtionActivity.this, "save_ipaddress")));
                nameValuePairs.add(createParam("login_id", PrefsStore.getString(ConfomtionActivity.this, "login_id")));
                nameValuePairs.add(createParam("hash", PrefsStore.getString(ConfomtionActivity.this, "hash")));

                nameValuePairs.add(createParam("city", PrefsStore.getString(ConfomtionActivity.this, "PICKUPCITY")));
                nameValuePairs.add(createParam("state", PrefsStore.getString(ConfomtionActivity.this, "PICKSTATE")));
                nameValuePairs.add(createParam("user_id", PrefsStore.getString(ConfomtionActivity.this, "id")));
                nameValuePairs.add(createParam("booking_type", PrefsStore.getString(ConfomtionActivity.this, "car_trip_type")));
                nameValuePairs.add(createParam("start_date", PrefsStore.getString(ConfomtionActivity.this, "car_leave_time_SEND_cardetail")));

                // end_date is sent only for trip type "1"; the dates use the _cardetail keys, not
                // the _SEND keys used by BookCarTask.
                if (PrefsStore.getString(ConfomtionActivity.this, "car_trip_type").equals("1")) {
                    nameValuePairs.add(createParam("end_date", PrefsStore.getString(ConfomtionActivity.this, "car_leave_return_time_SEND_cardetail")));
                }

                PostRequest requestClient = new PostRequest();
                resultString = requestClient.post("https://admin.booking.example/web-service/?v=1.0&device-type=1&service=check-car-available-at-confirm", nameValuePairs);

                // the response carries the merchant key, so its body is not logged
                Log.i("Response: ", "https://admin.booking.example/web-service/?v=1.0&device-type=1&service=check-car-available-at-confirm" + " =>  received");

                if (resultString != null) {

                    JSONObject jsonObjectParent = new JSONObject(resultString);
                    error = jsonObjectParent.getString("error");

                    if (!error.equals("")) {
                        if (error.equals("0")) {

                            // The data object is read but not kept; the values below come from the
                            // top level of the response.
                            jsonObjectParent.getJSONObject("data");

                            PrefsStore.putString(ConfomtionActivity.this, "WEBSITE__", jsonObjectParent.getString("website"));
                            PrefsStore.putString(ConfomtionActivity.this, "callbackurl", jsonObjectParent.getString("callbacl_url"));
                            PrefsStore.putString(ConfomtionActivity.this, "industrialtype", jsonObjectParent.getString("industry_type"));
                            // CITYID stored here is what BookCarTask later sends as city_id, and
                            // order_id is what ChecksumTask and the payment parameters use.
                            PrefsStore.putString(ConfomtionActivity.this, "CITYID", jsonObjectParent.getString("city_id"));
                            PrefsStore.putString(ConfomtionActivity.this, "merchant_id", jsonObjectParent.getString("merchant_id"));
                            PrefsStore.putString(ConfomtionActivity.this, "merchant_key", jsonObjectParent.getString("merchant_key"));
                            PrefsStore.putString(ConfomtionActivity.this, "order_id", jsonObjectParent.getString("order_id"));

                            Log.e("save order id", jsonObjectParent.getString("order_id") + "      order id");

                        } else {
                            message = jsonObjectParent.getString("msg");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any error other than "0" restores the confirm button and shows the message; "0"
            // leaves the spinner running and hands over to ChecksumTask.
            if (!error.equals("0")) {
                confirmBookingText.setVisibility(View.VISIBLE);
                spinView.setVisibility(View.GONE);
                showError(message);
                return;
            }
            new ChecksumTask().execute();

        }
    }
}
