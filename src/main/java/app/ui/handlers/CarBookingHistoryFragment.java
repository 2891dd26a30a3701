/*
 * Lists the user's car bookings from the shared BookingHistoryActivity.carBookings list, giving
 * each row one action button chosen from its ride, cancel and review status, and opening a detail
 * screen when a row is tapped. onCreateView builds the list and two reusable dialogs: one to pick
 * a cancel reason and confirm, and one to rate and comment on a finished ride. A row button saves
 * the booking id and list position in fields and then shows a dialog. The dialog listeners start
 * CancelBookingTask or ReviewPostTask, which post to the web service off the main thread. When the
 * reply is an error, the task resets that row's status and shows the message in errorText. The
 * cancel and review fields pass state from dialog to task, so they must be set before the task
 * executes.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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

import app.directions.PostRequest;
import app.directions.PrefsStore;
import core.device.base.app.common.util.DeviceUtil;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.BookingHistoryActivity;
import www.kstransfer.com.kstransfer.CarHistory_Detail_Activity;
import www.kstransfer.com.progressview.SpinView;

public class CarBookingHistoryFragment extends Fragment {
    /**
     * Static so that other classes, such as ReviewSubmitClickListener, can refresh the list
     * through the class name; it holds the adapter from the most recently created view.
     */
    public static BookingHistoryAdapter adapter;
    public static ListView historyList;
    public static LinearLayout noRecordLayout;
    /**
     * Shared by both tasks for the failure text and the review thanks.
     */
    public TextView errorText;

    /**
     * rating and comment are filled by ReviewSubmitClickListener just before ReviewPostTask runs,
     * and are posted as star and comment.
     */
    public String rating;
    public String comment;

    public Dialog cancelDialog;
    public RelativeLayout cancelOption4Layout;
    public RelativeLayout cancelOption3Layout;
    public RelativeLayout cancelOption2Layout;
    public RelativeLayout cancelOption1Layout;
    public RadioButton cancelOption4Radio;
    public RadioButton cancelOption3Radio;
    public RadioButton cancelOption2Radio;
    public RadioButton cancelOption1Radio;

    public LinearLayout yesLayout;
    public LinearLayout noLayout;
    public TextView yesText;
    public SpinView cancelSpinner;
    /**
     * Sent as cancel_reason and stays "0" unless it is changed before the task runs;
     * cancelBookingId and cancelPosition are set by a row's Cancel click and read by
     * CancelBookingTask.
     */
    public String cancelReason = "0";
    public String cancelBookingId = "0";
    public int cancelPosition = 0;

    /**
     * Set by a row's Review click; ReviewSubmitClickListener and ReviewPostTask use reviewPosition
     * to mark or reset that row.
     */
    public int reviewPosition = 0;
    public String reviewBookingId = "";
    public Dialog reviewDialog;
    public RatingBar ratingBar;
    public EditText commentEdit;
    public TextView submitText;
    public SpinView reviewSpinner;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.booking_history_car_fragment, container, false);
        historyList = rootView.findViewById(R.id.lstViewCarHistory);
        noRecordLayout = rootView.findViewById(R.id.llNoRecordFound);
        // The adapter constructor calls getActivity(), so it has to be created here, while the
        // fragment is attached.
        adapter = new BookingHistoryAdapter();
        historyList.setAdapter(adapter);
        this.errorText = rootView.findViewById(R.id.txtGreenerror);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarBookingHistoryFragment.this.getActivity(), CarHistory_Detail_Activity.class);
                // The row position indexes carBookings directly, the same list getCount sizes, so
                // rows and bookings match one to one.
                intent.putExtra("model", BookingHistoryActivity.carBookings.get(position));
                intent.putExtra("type", "d");
                CarBookingHistoryFragment.this.startActivity(intent);
            }
        });


        // Both dialogs are built once per view and reused, and their child views are looked up
        // once here so the tasks can toggle the spinner and labels later.
        cancelDialog = new Dialog(getActivity());
        cancelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelDialog.setContentView(R.layout.booking_history_detlete_dialog);
        cancelDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        cancelDialog.getWindow().setGravity(Gravity.CENTER);
        cancelDialog.setCanceledOnTouchOutside(true);


        noLayout = cancelDialog.findViewById(R.id.llDialogNo);
        yesLayout = cancelDialog.findViewById(R.id.llDialogYes);
        cancelOption4Layout = cancelDialog.findViewById(R.id.rlCancel4);
        cancelOption3Layout = cancelDialog.findViewById(R.id.rlCancel3);
        yesText = cancelDialog.findViewById(R.id.txtDialogYes);
        cancelSpinner = cancelDialog.findViewById(R.id.spinview);
        cancelOption2Layout = cancelDialog.findViewById(R.id.rlCancel2);
        cancelOption1Layout = cancelDialog.findViewById(R.id.rlCancel1);
        cancelOption4Radio = cancelDialog.findViewById(R.id.rbDrive4);
        cancelOption3Radio = cancelDialog.findViewById(R.id.rbDrive3);
        cancelOption2Radio = cancelDialog.findViewById(R.id.rbDrive2);
        cancelOption1Radio = cancelDialog.findViewById(R.id.rbDrive1);
        // Each listener holds this fragment so it can reach the dialog fields and state defined
        // above.
        cancelOption1Layout.setOnClickListener(new CarCancelReasonOneListener(this));
        cancelOption2Layout.setOnClickListener(new CarCancelReasonTwoListener(this));
        cancelOption3Layout.setOnClickListener(new CarCancelReasonThreeListener(this));
        cancelOption4Layout.setOnClickListener(new CarCancelReasonFourListener(this));

        yesLayout.setOnClickListener(new CancelBookingClickListener(this));
        noLayout.setOnClickListener(new CarCancelDialogDismissListener(this));

        reviewDialog = new Dialog(getActivity());
        reviewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reviewDialog.setContentView(R.layout.review_dialog);
        reviewDialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        reviewDialog.getWindow().setGravity(Gravity.CENTER);
        reviewDialog.setCanceledOnTouchOutside(true);

        ratingBar = reviewDialog.findViewById(R.id.ratingRatDialog);
        ratingBar.setOnRatingBarChangeListener(new MinRatingChangeListener(this));
        commentEdit = reviewDialog.findViewById(R.id.edtDialogRatComment);
        submitText = reviewDialog.findViewById(R.id.txtDialogRatSubmit);
        reviewSpinner = reviewDialog.findViewById(R.id.review_spinview);
        // A tap marks the row reviewed, copies the rating and comment into fields, and starts
        // ReviewPostTask.
        submitText.setOnClickListener(new ReviewSubmitClickListener(this));

        return rootView;
    }

    /**
     * Reads carBookings on every call, so after the list or a booking's status changes, calling
     * notifyDataSetChanged is enough to redraw.
     */
    public class BookingHistoryAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public class ViewHolder {
            public LinearLayout carLayout;
            public TextView carDetailText;
            public TextView carNameText;
            public TextView cancelButton;
            public RelativeLayout driverLayout;
            public TextView endDateText;
            public TextView fromText;
            public TextView priceText;
            public LinearLayout returnLayout;
            public TextView startDateText;
            public TextView toText;

        }

        /**
         * Returns no item and id 0; getView and the click handlers index carBookings by position
         * instead.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public int getCount() {
            return BookingHistoryActivity.carBookings.size();
        }

        public BookingHistoryAdapter() {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            inflater = (LayoutInflater) CarBookingHistoryFragment.this.getActivity().getSystemService("layout_inflater");
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // The row layout is inflated and its views looked up only once; a recycled view
            // returns its holder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.activity_booking_history_adapter, null);
                holder.endDateText = convertView.findViewById(R.id.txtHistoryEndDate);

                holder.startDateText = convertView.findViewById(R.id.txtHistoryStartDate);
                holder.toText = convertView.findViewById(R.id.txtHistoryTo);
                holder.fromText = convertView.findViewById(R.id.txtHistoryFrom);
                holder.priceText = convertView.findViewById(R.id.txtHistoryPrice);
                holder.carDetailText = convertView.findViewById(R.id.txtHistoryCarDetail);
                holder.carNameText = convertView.findViewById(R.id.txtHistoryCarName);
                holder.driverLayout = convertView.findViewById(R.id.llHistoryDriver);
                holder.carLayout = convertView.findViewById(R.id.llHistoryCar);
                holder.cancelButton = convertView.findViewById(R.id.txtHistoryCancel);
                holder.returnLayout = convertView.findViewById(R.id.llReturn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.carLayout.setVisibility(View.VISIBLE);
            holder.driverLayout.setVisibility(View.GONE);
            // Only the exact text "One Way Trip" hides the return section, and INVISIBLE keeps its
            // space; any other trip type is shown as a return trip with returnDate.
            if (BookingHistoryActivity.carBookings.get(position).tripType.equals("One Way Trip")) {
                holder.endDateText.setText("-");
                holder.returnLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.returnLayout.setVisibility(View.VISIBLE);
                holder.endDateText.setText(BookingHistoryActivity.carBookings.get(position).returnDate);
            }
            holder.startDateText.setText(BookingHistoryActivity.carBookings.get(position).startDate);
            holder.toText.setText(BookingHistoryActivity.carBookings.get(position).toAddress);
            holder.fromText.setText(BookingHistoryActivity.carBookings.get(position).fromAddress);
            holder.priceText.setText("₹ " + BookingHistoryActivity.carBookings.get(position).amount);
            holder.carNameText.setText(BookingHistoryActivity.carBookings.get(position).carName);
            holder.carDetailText.setText("Regular Car");
            // The Review and Cancel states switch the text to white and set a click listener, so
            // black and no listener are restored first for the other states.
            holder.cancelButton.setTextColor(getResources().getColor(R.color.black));
            holder.cancelButton.setOnClickListener(null);
            // setOnClickListener marks a view clickable even when given null, so clickable is
            // cleared after it, not before.
            holder.cancelButton.setClickable(false);
            // Button by status: rideStatus "3" with reviewStatus "0" gives Review, "3" otherwise
            // gives Success, "1" gives On the Way, "2" gives Reached; rideStatus "0" gives
            // Cancelled when cancelStatus is "1", otherwise Cancel.
            if (!BookingHistoryActivity.carBookings.get(position).rideStatus.equals("0")) {
                if (BookingHistoryActivity.carBookings.get(position).rideStatus.equals("3")) {
                    // a finished ride without a review yet offers the review dialog
                    if (BookingHistoryActivity.carBookings.get(position).reviewStatus.equals("0")) {
                        holder.cancelButton.setBackgroundResource(R.drawable.car_booking_review);
                        holder.cancelButton.setText("Review");
                        holder.cancelButton.setTextColor(getResources().getColor(R.color.white));
                        // The position travels in the view's tag, so the click handler reads the
                        // row the recycled view shows at click time.
                        holder.cancelButton.setTag(Integer.valueOf(position));
                        holder.cancelButton.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                // The tag holds an Integer, so the cast unboxes it.
                                int position = (int) v.getTag();
                                // The booking status is checked again at click time before
                                // opening the dialog.
                                if (!BookingHistoryActivity.carBookings.get(position).rideStatus.equals("0") && BookingHistoryActivity.carBookings.get(position).rideStatus.equals("3")) {
                                    // Saved before the dialog opens, because the submit listener
                                    // and ReviewPostTask read these fields.
                                    reviewBookingId = BookingHistoryActivity.carBookings.get(position).bookingId;
                                    reviewPosition = position;
                                    reviewDialog.show();
                                }
                            }
                        });
                    } else {
                        // A transparent background replaces any Review or Cancel drawable left
                        // from a recycled row.
                        holder.cancelButton.setBackgroundColor(Color.TRANSPARENT);
                        holder.cancelButton.setText(getResources().getString(R.string.Success));
                    }
                } else if (BookingHistoryActivity.carBookings.get(position).rideStatus.equals("1")) {
                    holder.cancelButton.setBackgroundColor(Color.TRANSPARENT);
                    holder.cancelButton.setText(getResources().getString(R.string.On_the_Way));
                } else if (BookingHistoryActivity.carBookings.get(position).rideStatus.equals("2")) {
                    holder.cancelButton.setBackgroundColor(Color.TRANSPARENT);
                    holder.cancelButton.setText(getResources().getString(R.string.Reached));
                }
            } else if (BookingHistoryActivity.carBookings.get(position).cancelStatus.equals("1")) {
                holder.cancelButton.setText(getResources().getString(R.string.Cancelled));
                holder.cancelButton.setBackgroundColor(Color.TRANSPARENT);
            } else {
                holder.cancelButton.setBackgroundResource(R.drawable.car_booking_cancel);
                holder.cancelButton.setText(getResources().getString(R.string.Cancel));
                holder.cancelButton.setTextColor(getResources().getColor(R.color.white));
                holder.cancelButton.setTag(Integer.valueOf(position));
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        // Opens the cancel dialog only when rideStatus is "0", unless cancelStatus
                        // is "1" with acceptStatus "0". For example, rideStatus "0", cancelStatus
                        // "1" and acceptStatus "1" still opens it.
                        if (!(!BookingHistoryActivity.carBookings.get(position).rideStatus.equals("0") || (BookingHistoryActivity.carBookings.get(position).cancelStatus.equals("1") && BookingHistoryActivity.carBookings.get(position).acceptStatus.equals("0")))) {
                            // Kept so CancelBookingTask can put this row back to cancelStatus "0"
                            // if the server refuses.
                            cancelPosition = position;
                            cancelBookingId = BookingHistoryActivity.carBookings.get(position).bookingId;
                            cancelDialog.show();
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * An AsyncTask instance can execute only once, so each confirmation needs a new task.
     */
    public class CancelBookingTask extends AsyncTask<String, String, Object> {
        // replaced by the server's error code once a response is parsed
        public String error = "332323";
        // the server's msg, or this text when no answer arrives or it cannot be read
        public String message = getString(R.string.Please_check_internet_connections);

        public CancelBookingTask() {
        }

        /**
         * Runs on the UI thread before the request and swaps the Yes label for the spinner until
         * onPostExecute.
         */
        public void onPreExecute() {

            super.onPreExecute();
            cancelSpinner.setVisibility(View.VISIBLE);
            yesText.setVisibility(View.GONE);
        }

        public Object doInBackground(String... params) {
            try {
                ArrayList postParameters = new ArrayList();


                // Session values come from PrefsStore; type "u" and user_type "c" are sent as
                // fixed values.
                postParameters.add(new BasicNameValuePair("device_id", PrefsStore.getString(getActivity(), "save_device_id")));
                postParameters.add(new BasicNameValuePair("ip_address", PrefsStore.getString(getActivity(), "save_ipaddress")));
                postParameters.add(new BasicNameValuePair("login_id", PrefsStore.getString(getActivity(), "login_id")));
                postParameters.add(new BasicNameValuePair("hash", PrefsStore.getString(getActivity(), "hash")));
                postParameters.add(new BasicNameValuePair("user_id", PrefsStore.getString(getActivity(), "id")));
                postParameters.add(new BasicNameValuePair("type", "u"));
                postParameters.add(new BasicNameValuePair("user_type", "c"));
                postParameters.add(new BasicNameValuePair("booking_id", "" + cancelBookingId));
                postParameters.add(new BasicNameValuePair("cancel_reason", cancelReason));

                String url = "https://admin.rides.example/web-service/?v=1.0&device-type=1&service=cancel-booking";
                String res = new PostRequest().post(url, postParameters);
                Log.i("Response: ", url + " =>  " + res);
                // With a null response, error keeps its initial value, which is neither "" nor
                // "0", so onPostExecute treats it as a failure and shows the connection message.
                if (res != null) {
                    JSONObject json = new JSONObject(res);
                    error = json.getString("error");
                    // An error of "" or "0" counts as success; any other code takes msg as the
                    // message. If msg is missing, getString throws and the catch leaves the
                    // server's code with the connection text.
                    if (error.equals("") || error.equals("0")) {

                    } else {
                        message = json.getString("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Restores the Yes label. CancelBookingClickListener marked the row cancelled before the
         * request; a failure undoes that and shows why.
         */
        public void onPostExecute(Object s) {

            super.onPostExecute(s);
            cancelSpinner.setVisibility(View.GONE);
            yesText.setVisibility(View.VISIBLE);
            // On success the row stays as it was marked before the request; on failure
            // cancelStatus goes back to "0" so the row offers Cancel again.
            if (!error.equals("") && !error.equals("0")) {
                BookingHistoryActivity.carBookings.get(cancelPosition).cancelStatus = "0";
                adapter.notifyDataSetChanged();
                errorText.setText(message);
                DeviceUtil.animateView(errorText);
                new Handler().postDelayed(new CarErrorTextHideRunnable(CarBookingHistoryFragment.this), 2000L);
            }

        }
    }

    /**
     * Built the same way as CancelBookingTask, but for the review dialog and the post-review
     * service.
     */
    public class ReviewPostTask extends AsyncTask<String, String, Object> {
        // replaced by the server's error code once a response is parsed
        public String error = "332323";
        /**
         * Holds the server's msg on failure, or this text when no answer arrives or it cannot be
         * read.
         */
        public String message = getString(R.string.Please_check_internet_connections);

        public ReviewPostTask() {
        }

        public void onPreExecute() {

            super.onPreExecute();
            reviewSpinner.setVisibility(View.VISIBLE);
            submitText.setVisibility(View.GONE);
        }

        /**
         * Posts to_type "1", the star rating and the comment for reviewBookingId along with the
         * session values.
         */
        public Object doInBackground(String... params) {
            try {
                ArrayList postParameters = new ArrayList();


                postParameters.add(new BasicNameValuePair("device_id", PrefsStore.getString(getActivity(), "save_device_id")));
                postParameters.add(new BasicNameValuePair("ip_address", PrefsStore.getString(getActivity(), "save_ipaddress")));
                postParameters.add(new BasicNameValuePair("login_id", PrefsStore.getString(getActivity(), "login_id")));
                postParameters.add(new BasicNameValuePair("hash", PrefsStore.getString(getActivity(), "hash")));
                postParameters.add(new BasicNameValuePair("user_id", PrefsStore.getString(getActivity(), "id")));
                postParameters.add(new BasicNameValuePair("type", "u"));
                postParameters.add(new BasicNameValuePair("to_type", "1"));
                // rating is the float from getRating as text, so 4 stars are sent as "4.0".
                postParameters.add(new BasicNameValuePair("star", rating));
                postParameters.add(new BasicNameValuePair("booking_id", "" + reviewBookingId));
                postParameters.add(new BasicNameValuePair("comment", comment));


                String url = "https://admin.rides.example/web-service/?v=1.0&device-type=1&service=post-review";
                String res = new PostRequest().post(url, postParameters);
                Log.i("Response: ", url + " =>  " + res);
                if (res != null) {
                    JSONObject json = new JSONObject(res);
                    error = json.getString("error");
                    if (error.equals("") || error.equals("0")) {

                    } else {
                        message = json.getString("msg");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shows the thanks, or why the review was not saved, and closes the dialog.
         */
        public void onPostExecute(Object s) {

            super.onPostExecute(s);
            // nothing to show once the screen was left while the request ran
            if (getActivity() == null) {
                return;
            }

            // The thanks text is the default and is replaced only when error is neither "" nor
            // "0".
            String shownMessage = getResources().getString(R.string.Thanks_for_given_your_feedback);
            // ReviewSubmitClickListener marked the row reviewed before the request; a failure undoes that.
            if (!error.equals("") && !error.equals("0")) {
                shownMessage = message;
                BookingHistoryActivity.carBookings.get(reviewPosition).reviewStatus = "0";
                adapter.notifyDataSetChanged();
            }
            // errorText is made visible here before the text is set and animated.
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(shownMessage);
            DeviceUtil.animateView(errorText);
            new Handler().postDelayed(new CarErrorTextHideRunnable(CarBookingHistoryFragment.this), 2000L);
            // The submit label is restored before the dialog is dismissed, so the next time it
            // opens it shows the label instead of the spinner.
            reviewSpinner.setVisibility(View.GONE);
            submitText.setVisibility(View.VISIBLE);
            reviewDialog.dismiss();

        }
    }
}
