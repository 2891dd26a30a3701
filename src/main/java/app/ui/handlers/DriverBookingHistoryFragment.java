/*
 * Lists the driver's bookings from the static BookingHistoryActivity.driverBookings, and turns
 * each row's status cell into a Cancel or Review button when the booking allows it. onCreateView
 * must run first: it binds the list, the static adapter and two reusable dialogs, and keeps their
 * views in public fields. Tapping a button stores that row's position and booking id in the
 * fragment and shows a dialog, and the reason and rating listeners, which get this fragment, write
 * more fields. CancelBookingTask and PostReviewTask post those fields and show a spinner while
 * they run. On a server error they reset the row's flag, refresh the adapter and show the message
 * in errorText.
 */
package app.ui.handlers;

import core.device.base.app.common.util.DeviceUtil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import app.directions.PostRequest;
import app.directions.PrefsStore;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.BookingHistoryActivity;
import www.kstransfer.com.kstransfer.CarHistory_Detail_Activity;
import www.kstransfer.com.progressview.SpinView;

public class DriverBookingHistoryFragment extends android.support.v4.app.Fragment {
    /**
     * Static, so every instance shares one list and one empty-state layout, and each onCreateView
     * call reassigns both.
     */
    public static ListView historyList;
    public static LinearLayout noRecordLayout;
    /**
     * Sent as cancel_reason. It stays "0" until a reason row is tapped;
     * DriverCancelReasonOneListener, Two and Three set it to "1", "2" and "3".
     */
    public String cancelReason = "0";
    /**
     * Built once in onCreateView and reused for every row; the Cancel button of any row shows this
     * same dialog.
     */
    public Dialog deleteDialog;
    public SpinView cancelSpinner;
    public RadioButton reasonFourRadio;
    public RadioButton reasonThreeRadio;
    public RadioButton reasonTwoRadio;
    public RadioButton reasonOneRadio;
    public RelativeLayout cancelFourLayout;
    public RelativeLayout cancelThreeLayout;
    public RelativeLayout cancelTwoLayout;
    public RelativeLayout cancelOneLayout;
    public TextView confirmYesText;
    public LinearLayout yesLayout;
    public LinearLayout noLayout;
    public TextView errorText;
    /**
     * cancelBookingId and cancelPosition name the row whose Cancel was tapped last.
     * CancelBookingTask sends the id, and on failure resets cancelStatus at that position.
     */
    public String cancelBookingId = "0";
    public int cancelPosition = 0;
    /**
     * starRating and reviewComment are sent by PostReviewTask as star and comment. Nothing in this
     * class assigns them, so they must be filled before that task runs.
     */
    public String starRating;
    public Dialog reviewDialog;
    public RatingBar ratingBar;
    public EditText commentEdit;
    public TextView submitText;
    public SpinView reviewSpinner;
    /**
     * Set when a row's Review button is tapped; PostReviewTask sends the id and, on failure,
     * resets reviewStatus at reviewPosition.
     */
    public String reviewBookingId = "";
    public int reviewPosition = 0;
    public String reviewComment;
    /**
     * Static so the tasks can call notifyDataSetChanged on the adapter created by the latest
     * onCreateView; it is null until then.
     */
    public static BookingHistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.booking_history_driver_fragment, container, false);
        noRecordLayout = view.findViewById(R.id.llNoRecordFound);
        historyList = view.findViewById(R.id.lstViewCarHistory);
        // The adapter constructor calls getActivity(), so it can only be created once the fragment
        // is attached, as it is here.
        adapter = new BookingHistoryAdapter();
        historyList.setAdapter(adapter);
        errorText = view.findViewById(R.id.txtGreenerror);

        // The row index i is used directly on driverBookings, the same index the adapter draws
        // from. The booking goes to the detail screen as "model", together with type "c".
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), CarHistory_Detail_Activity.class);
                intent.putExtra("model", BookingHistoryActivity.driverBookings.get(i));
                intent.putExtra("type", "c");
                startActivity(intent);
            }
        });

        // Both dialogs are full width, wrap their height, are centered and close on an outside
        // touch. Their child views are bound once into fields, so the listeners and tasks can
        // toggle them later.
        deleteDialog = new Dialog(getActivity());
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.booking_history_detlete_dialog);
        deleteDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setGravity(Gravity.CENTER);
        deleteDialog.setCanceledOnTouchOutside(true);
        noLayout = deleteDialog.findViewById(R.id.llDialogNo);
        yesLayout = deleteDialog.findViewById(R.id.llDialogYes);
        cancelFourLayout = deleteDialog.findViewById(R.id.rlCancel4);
        confirmYesText = deleteDialog.findViewById(R.id.txtDialogYes);
        cancelSpinner = deleteDialog.findViewById(R.id.spinview);
        cancelThreeLayout = deleteDialog.findViewById(R.id.rlCancel3);
        cancelTwoLayout = deleteDialog.findViewById(R.id.rlCancel2);
        cancelOneLayout = deleteDialog.findViewById(R.id.rlCancel1);
        reasonFourRadio = deleteDialog.findViewById(R.id.rbDrive4);
        reasonThreeRadio = deleteDialog.findViewById(R.id.rbDrive3);
        reasonTwoRadio = deleteDialog.findViewById(R.id.rbDrive2);
        reasonOneRadio = deleteDialog.findViewById(R.id.rbDrive1);

        // Each listener gets this fragment, so it can read and write the fragment's public fields
        // and views.
        cancelOneLayout.setOnClickListener(new DriverCancelReasonOneListener(this));
        cancelTwoLayout.setOnClickListener(new DriverCancelReasonTwoListener(this));
        cancelThreeLayout.setOnClickListener(new DriverCancelReasonThreeListener(this));

        cancelFourLayout.setOnClickListener(new DriverCancelReasonFourListener(this));
        yesLayout.setOnClickListener(new BookingCancelListener(this));
        noLayout.setOnClickListener(new DriverCancelDialogDismissListener(this));

        reviewDialog = new Dialog(getActivity());
        reviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reviewDialog.setContentView(R.layout.review_dialog);
        reviewDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        reviewDialog.getWindow().setGravity(Gravity.CENTER);
        reviewDialog.setCanceledOnTouchOutside(true);
        ratingBar = reviewDialog.findViewById(R.id.ratingRatDialog);
        commentEdit = reviewDialog.findViewById(R.id.edtDialogRatComment);
        submitText = reviewDialog.findViewById(R.id.txtDialogRatSubmit);
        reviewSpinner = reviewDialog.findViewById(R.id.review_spinview);
        // Submit on the review dialog goes to RatingSubmitListener, which also gets this fragment.
        submitText.setOnClickListener(new RatingSubmitListener(this));

        return view;
    }


    /**
     * Draws rows by position from BookingHistoryActivity.driverBookings. The count is that list's
     * size, so after the list changes the adapter must get notifyDataSetChanged.
     */
    public class BookingHistoryAdapter extends BaseAdapter {

        public LayoutInflater inflater;

        public BookingHistoryAdapter() {
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return BookingHistoryActivity.driverBookings.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;

            // Views are inflated and looked up only for a new row. A recycled row brings its
            // ViewHolder back from its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_booking_history_adapter, null);

                viewHolder.tripTypeText = convertView
                        .findViewById(R.id.txtHistoryDriverTriptype);
                viewHolder.priceText = convertView
                        .findViewById(R.id.txtBookingPrice);
                viewHolder.driverTypeText = convertView
                        .findViewById(R.id.txtDriverType);
                viewHolder.driverLayout = convertView
                        .findViewById(R.id.llHistoryDriver);
                viewHolder.carLayout = convertView
                        .findViewById(R.id.llHistoryCar);
                viewHolder.fromText = convertView.findViewById(R.id.txtDriverFrom);
                viewHolder.toText = convertView.findViewById(R.id.txtDriverTo);
                viewHolder.dateText = convertView.findViewById(R.id.txtHistoryDriverStartDate);
                viewHolder.statusText = convertView
                        .findViewById(R.id.txtBookingStatus);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.driverTypeText.setText(BookingHistoryActivity.driverBookings.get(position).driverType);
            viewHolder.toText.setText(BookingHistoryActivity.driverBookings.get(position).toAddress);
            viewHolder.fromText.setText(BookingHistoryActivity.driverBookings.get(position).fromAddress);
            viewHolder.tripTypeText.setText(BookingHistoryActivity.driverBookings.get(position).tripType);
            // The row layout has both a car and a driver section, and this fragment always shows
            // only the driver one.
            viewHolder.carLayout.setVisibility(View.GONE);
            viewHolder.driverLayout.setVisibility(View.VISIBLE);
            // The amount gets a currency sign and a space in front; an amount of 500 shows as the
            // sign followed by " 500".
            viewHolder.priceText.setText("\u20B9 " + BookingHistoryActivity.driverBookings.get(position).amount);

            viewHolder.dateText.setText(BookingHistoryActivity.driverBookings.get(position).startDate);
            // Reset on every bind because a recycled row may still have the white text and the click
            // listener of a Cancel or Review button.
            viewHolder.statusText.setTextColor(getResources().getColor(R.color.black));
            viewHolder.statusText.setOnClickListener(null);
            viewHolder.statusText.setClickable(false);
            // Status cell: rideStatus "0" with cancelStatus "1" shows Cancelled, and rideStatus
            // "0" otherwise shows a Cancel button. rideStatus "1" shows On the Way and "2" shows
            // Reached. rideStatus "3" shows a Review button when reviewStatus is "0" and Success
            // otherwise; for example "3" with reviewStatus "1" gives a plain Success label.
            if (BookingHistoryActivity.driverBookings.get(position).rideStatus.equals("0")) {
                /*ride is not started*/
                if (BookingHistoryActivity.driverBookings.get(position).cancelStatus.equals("1")) {
                    /*only cancelled ride*/
                    viewHolder.statusText.setText(getResources().getString(R.string.Cancelled));
                    viewHolder.statusText.setBackgroundColor(Color.TRANSPARENT);

                } else {
                    /*cancel option here*/
                    viewHolder.statusText.setBackgroundResource(R.drawable.car_booking_cancel);
                    viewHolder.statusText.setText(getResources().getString(R.string.cancel));
                    viewHolder.statusText.setTextColor(getResources().getColor(R.color.white));
                    // The tag is rewritten on each bind, so the handler indexes driverBookings by
                    // the position this row currently shows.
                    viewHolder.statusText.setTag(Integer.valueOf(position));
                    viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            // The booking's state is checked again at click time, using the list
                            // as it is then, not as it was when the row was drawn.
                            if (BookingHistoryActivity.driverBookings.get(pos).rideStatus.equals("0")) {

                                // The dialog opens when the booking is not cancelled, or when
                                // acceptStatus is anything other than "0".
                                if (!BookingHistoryActivity.driverBookings.get(pos).cancelStatus.equals("1") ||
                                        !BookingHistoryActivity.driverBookings.get(pos).acceptStatus.equals("0")) {
                                    // The position and id are stored before the dialog opens,
                                    // because the dialog's Yes path and CancelBookingTask read
                                    // these fields, not the row.
                                    cancelPosition = pos;
                                    cancelBookingId = BookingHistoryActivity.driverBookings.get(pos).bookingId;
                                    deleteDialog.show();
                                }
                            }
                        }
                    });
                }
            } else {
                    /*ride is in progress or completed*/
                if (BookingHistoryActivity.driverBookings.get(position).rideStatus.equals("1")) {
                    viewHolder.statusText.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.statusText
                            .setText(getResources().getString(R.string.On_the_Way));
                } else if (BookingHistoryActivity.driverBookings.get(position).rideStatus.equals("2")) {
                    viewHolder.statusText.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.statusText
                            .setText(getResources().getString(R.string.Reached));
                } else if (BookingHistoryActivity.driverBookings.get(position).rideStatus.equals("3")) {
                    /*complete status*/

                    if (BookingHistoryActivity.driverBookings.get(position).reviewStatus.equals("0")) {
                        /*can give review*/
                        viewHolder.statusText.setBackgroundResource(R.drawable.car_booking_review);
                        viewHolder.statusText.setText("Review");
                        viewHolder.statusText.setTextColor(getResources().getColor(R.color.white));
                        viewHolder.statusText.setTag(Integer.valueOf(position));
                        viewHolder.statusText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int pos = (int) v.getTag();

                                // Opens the review dialog only if the booking's rideStatus is "3"
                                // at the moment of the tap.
                                if (!BookingHistoryActivity.driverBookings.get(pos).rideStatus.equals("0")) {

                                    if (BookingHistoryActivity.driverBookings.get(pos).rideStatus.equals("3")) {
                                        // Saved for PostReviewTask, which posts reviewBookingId
                                        // and uses reviewPosition to undo the reviewed flag on
                                        // failure.
                                        reviewPosition = pos;
                                        reviewBookingId = BookingHistoryActivity.driverBookings.get(pos).bookingId;
                                        reviewDialog.show();
                                    }
                                }
                            }
                        });
                    } else {
                        /*status is success*/
                        viewHolder.statusText.setBackgroundColor(Color.TRANSPARENT);
                        viewHolder.statusText.setText(getResources().getString(R.string.Success));
                    }
                }
            }

            return convertView;
        }

        /**
         * Holds a row's views in the row's tag, so a rebind sets text without calling findViewById
         * again.
         */
        public class ViewHolder {
            public TextView statusText;
            public LinearLayout carLayout;
            public RelativeLayout driverLayout;
            public TextView dateText;
            public TextView fromText;
            public TextView toText, driverTypeText;
            public TextView tripTypeText, priceText;
        }
    }



    /**
     * Posts the cancellation for cancelBookingId with cancelReason. Always returns null, toggles
     * the spinner around the request, and on a failure shows why and offers Cancel on the row again.
     */
    public class CancelBookingTask extends AsyncTask<String, String, String> {
        /**
         * Starts as a value that is neither "" nor "0". When post returns null, or an exception
         * comes before error is read, errorCode keeps this value and onPostExecute takes the
         * failure path. For example, with no network the user sees the internet-connection text.
         */
        public String errorCode = "332323";
        // The server's msg, or this text when no answer arrives or it cannot be read.
        public String message = getString(R.string.Please_check_internet_connections);

        @Override
        protected String doInBackground(String... args) {

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("device_id", PrefsStore.getString(getActivity(), "save_device_id")));
                nameValuePairs.add(new BasicNameValuePair("ip_address", PrefsStore.getString(getActivity(), "save_ipaddress")));
                nameValuePairs.add(new BasicNameValuePair("login_id", PrefsStore.getString(getActivity(), "login_id")));
                nameValuePairs.add(new BasicNameValuePair("hash", PrefsStore.getString(getActivity(), "hash")));
                nameValuePairs.add(new BasicNameValuePair("user_id", PrefsStore.getString(getActivity(), "id")));
                nameValuePairs.add(new BasicNameValuePair("type", "u"));
                nameValuePairs.add(new BasicNameValuePair("user_type", "d"));
                nameValuePairs.add(new BasicNameValuePair("booking_id", cancelBookingId));
                nameValuePairs.add(new BasicNameValuePair("cancel_reason", cancelReason));

                PostRequest pr = new PostRequest();

                String url = "https://admin.rideapp.example/web-service/?v=1.0&device-type=1&service=cancel-booking";

                String response = pr.post(url, nameValuePairs);
                Log.i("Response: ", url + " =>  " + response);

                if (response != null) {
                    final JSONObject json = new JSONObject(response);

                    errorCode = json.getString("error");
                    // On success nothing is done here, and message keeps its initial text unused.
                    if (errorCode.equals("") || errorCode.equals("0")) {

                    } else {
                        message = json.getString("msg");
                    }
                }

            } catch (Exception e) {
                // Any network or JSON failure, including a missing "error" key, is logged here.
                // onPostExecute still runs, restores the Yes button and shows message.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);

            // The Yes text comes back whatever the outcome, so the dialog can be used again.
            cancelSpinner.setVisibility(View.GONE);
            confirmYesText.setVisibility(View.VISIBLE);
            // BookingCancelListener marked the row cancelled before the request; a failure undoes that.
            if (!errorCode.equals("") && !errorCode.equals("0")) {
                // Example: the server answers error "1" with a msg. The row at cancelPosition gets
                // cancelStatus "0", the refresh draws Cancel again, and msg appears in errorText.
                // DriverErrorTextHideRunnable is posted to run 2000 ms later.
                BookingHistoryActivity.driverBookings.get(cancelPosition).cancelStatus = "0";
                adapter.notifyDataSetChanged();
                errorText.setText(message);
                DeviceUtil.animateView(errorText);
                new Handler().postDelayed(new DriverErrorTextHideRunnable(DriverBookingHistoryFragment.this), 2000L);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground and swaps the spinner in for the Yes
            // text while the request is under way.
            cancelSpinner.setVisibility(View.VISIBLE);
            confirmYesText.setVisibility(View.GONE);

        }

    }

    /**
     * Posts the star rating and comment for reviewBookingId, then resets and closes the review
     * dialog, with the thanks or, on a failure, why.
     */
    public class PostReviewTask extends AsyncTask<String, String, String> {
        public String errorCode = "332323";
        /**
         * As in CancelBookingTask, the server's msg replaces this text only when error is neither
         * "" nor "0".
         */
        public String message = getString(R.string.Please_check_internet_connections);

        /**
         * Same session fields and success rule as CancelBookingTask, plus to_type "2", star,
         * booking_id and comment.
         */
        @Override
        protected String doInBackground(String... args) {

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("device_id", PrefsStore.getString(getActivity(), "save_device_id")));
                nameValuePairs.add(new BasicNameValuePair("ip_address", PrefsStore.getString(getActivity(), "save_ipaddress")));
                nameValuePairs.add(new BasicNameValuePair("login_id", PrefsStore.getString(getActivity(), "login_id")));
                nameValuePairs.add(new BasicNameValuePair("hash", PrefsStore.getString(getActivity(), "hash")));
                nameValuePairs.add(new BasicNameValuePair("user_id", PrefsStore.getString(getActivity(), "id")));
                nameValuePairs.add(new BasicNameValuePair("type", "u"));
                nameValuePairs.add(new BasicNameValuePair("to_type", "2"));
                nameValuePairs.add(new BasicNameValuePair("star", starRating));
                nameValuePairs.add(new BasicNameValuePair("booking_id", "" + reviewBookingId));
                nameValuePairs.add(new BasicNameValuePair("comment", reviewComment));

                PostRequest pr = new PostRequest();

                String url = "https://admin.rideapp.example/web-service/?v=1.0&device-type=1&service=post-review";

                String response = pr.post(url, nameValuePairs);
                Log.i("Response: ", url + " =>  " + response);

                if (response != null) {
                    final JSONObject json = new JSONObject(response);

                    errorCode = json.getString("error");
                    if (errorCode.equals("") || errorCode.equals("0")) {

                    } else {
                        message = json.getString("msg");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            super.onPostExecute(args);

            // Nothing to show once the screen was left while the request ran.
            if (getActivity() == null) {
                return;
            }
            // The thanks text is the default; it is replaced only on a server error or when no
            // answer could be read.
            String shownMessage = getResources().getString(R.string.Thanks_for_given_your_feedback);
            // RatingSubmitListener marked the row reviewed before the request; a failure undoes that.
            if (!errorCode.equals("") && !errorCode.equals("0")) {
                shownMessage = message;
                // Example: error "2" with msg. reviewStatus at reviewPosition goes back to "0", so
                // after the refresh that row shows Review again and msg is displayed.
                BookingHistoryActivity.driverBookings.get(reviewPosition).reviewStatus = "0";
                adapter.notifyDataSetChanged();
            }
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(shownMessage);
            DeviceUtil.animateView(errorText);

            // DriverErrorTextHideRunnable runs 2000 ms (2 s) after the message is shown.
            new Handler().postDelayed(new DriverErrorTextHideRunnable(DriverBookingHistoryFragment.this), 2000L);
            // Whatever the outcome, the dialog is reset: spinner hidden, Submit shown, comment
            // cleared and rating back to 1, so the next Review starts fresh.
            reviewSpinner.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            commentEdit.setText("");
            ratingBar.setRating(1);
            reviewDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Submit is hidden while the request runs, so a second tap cannot start another one.
            reviewSpinner.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.GONE);

        }

    }
}
