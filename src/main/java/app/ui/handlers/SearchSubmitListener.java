/*
 * Validates the ride search form when submitted and either starts the activity's SearchRideTask or
 * shows one error through showError. Inputs come from PrefsStore keys (pick and drop coordinates,
 * trip type, stored leave-on time), from the activity's text views and from its pickupState field.
 * The two top-level branches, chosen by whether the stored YOUTTRIP value equals the round-trip
 * label, run the same checks in the same order and differ mainly in message wording. Each
 * accepting path saves the leave-on and return-by texts, calls hideErrorText and returns early;
 * every rejecting path falls through to the single showError call at the end.
 */
package app.ui.handlers;

import android.util.Log;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import app.directions.PrefsStore;
import core.device.base.app.common.util.DeviceUtil;
import www.kstransfer.com.R;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;

public class SearchSubmitListener implements View.OnClickListener {

    private final SearchYourRideActivity activity;

    public SearchSubmitListener(SearchYourRideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Declared final and unassigned so the compiler requires every path that reaches showError
        // to have set exactly one message.
        final String errorMessage;
        // The stored YOUTTRIP text is trimmed but the label text is compared as shown, so
        // surrounding spaces in the label make this false and select the second branch.
        if(PrefsStore.getString(activity, "YOUTTRIP").trim().equals(activity.roundTripText.getText().toString())) {
            // Checks run in a fixed order (pick coordinates, drop coordinates, network,
            // pickupState, then time rules), so only the first failing check's message is shown;
            // an empty or blank latitude or longitude counts as unset.
            if(PrefsStore.getString(activity, "PICKUPOINTLAT").trim().equals("")||
                    PrefsStore.getString(activity, "PICKPOINTLON").trim().equals("")){
                errorMessage = activity.getResources().getString(R.string.Enter_pick_point);	}
            else if(PrefsStore.getString(activity, "DROPPOINTLAT").trim().equals("")||
                    PrefsStore.getString(activity, "DROPPOINTLON").trim().equals("")){
                errorMessage = activity.getResources().getString(R.string.Enter_drop_location);	} else{

                if(!DeviceUtil.isNetworkAvailable(activity)){
                    errorMessage = activity.getResources().getString(R.string.Please_check_internet_connections);	}
                else{
                    // Even with both coordinates stored, the search cannot go on while the
                    // activity's pickupState field is still null.
                    if(activity.pickupState== null){
                        errorMessage = activity.getResources().getString(R.string.Did_t_get_your_pickup_location);	}
                    else{
                        // Trip type "1" requires a return-by time and compares it with leave-on;
                        // any other stored value checks only the leave-on time.
                        if(PrefsStore.getString(activity, "car_trip_type").equals("1")){

                            // The return-by text still showing the Select_Date placeholder means
                            // no return time was picked.
                            if(activity.returnByText.getText().toString().equals(activity.getResources().getString(R.string.Select_Date))){
                                errorMessage =	activity.getResources().getString(R.string.Please_set_return_by_time);	}
                            else{
                                // earliest allowed leave-on time: now plus 45 minutes
                                Calendar cal=Calendar.getInstance();
                                // Formatting now and parsing it back drops whatever dateFormat
                                // does not print, so the 45 minutes are added at that precision:
                                // if dateFormat shows 10:05, the earliest allowed time becomes
                                // 10:50. If parsing fails, the exception is only printed and cal
                                // stays at the current instant without the 45 minutes.
                                try{
                                    String date=activity.dateFormat.format(new Date());
                                    cal.setTime( activity.dateFormat.parse(date));
                                    cal.add(Calendar.MINUTE, 45);
                                }catch(Exception e){e.printStackTrace();};
                                String date=activity.dateFormat.format(cal.getTime());
                                // The earliest time is passed first and the stored car_leave_on
                                // second; a positive result rejects the search, while zero or
                                // negative lets it go on. The value checked is the one already in
                                // PrefsStore, because the leave-on text view is written to that
                                // key only afterwards.
                                long earliestMinusLeaveOn=activity.computeDurationMillis(date, PrefsStore.getString(activity, "car_leave_on"));
                                Log.e("search activity", "sss"+earliestMinusLeaveOn);
                                if(earliestMinusLeaveOn>0){
                                    errorMessage = activity.getResources().getString(R.string.Please_set_leave_on_time_bigger);	}
                                else{
                                    // Both texts are saved before the return-by comparison because
                                    // that comparison reads them back from PrefsStore; they stay
                                    // saved even if the comparison then rejects the search.
                                    PrefsStore.putString(activity, "car_leave_on", activity.leaveOnText.getText().toString());
                                    PrefsStore.putString(activity, "car_return_by", activity.returnByText.getText().toString());
                                    final long leaveOnMinusReturnBy=activity.computeDurationMillis(PrefsStore.getString(activity, "car_leave_on"), PrefsStore.getString(activity, "car_return_by"));
                                    Log.e("daysss", leaveOnMinusReturnBy+"   ");
                                    // A positive leave-on-to-return-by result rejects; here the
                                    // error text view is also made visible and a literal message
                                    // is used instead of a string resource.
                                    if(leaveOnMinusReturnBy>0){
                                        activity.searchErrorText.setVisibility(View.VISIBLE);
                                        errorMessage = "Please set return by time bigger then leave on time";
                                    }
                                    else{
                                        Log.e("check", "CarCategoryListActivity   donnnneeeee");
                                        SearchYourRideActivity.hideErrorText(activity);
                                        // hideErrorText runs before the task starts, and returning
                                        // here skips the showError call at the end.
                                        activity.new SearchRideTask().execute();
                                        return;
                                    }
                                }}}
                        else{
                            // When trip type is not "1", return-by is neither required nor
                            // compared, yet its current text is still stored with leave-on on
                            // success.
                            Calendar cal=Calendar.getInstance();
                            try{
                                String date=activity.dateFormat.format(new Date());
                                cal.setTime( activity.dateFormat.parse(date));
                                cal.add(Calendar.MINUTE, 45);
                            }catch(Exception e){e.printStackTrace();};
                            String date=activity.dateFormat.format(cal.getTime());
                            long earliestMinusLeaveOn=activity.computeDurationMillis(date, PrefsStore.getString(activity, "car_leave_on"));
                            Log.e("search activity", "sss return by"+earliestMinusLeaveOn);
                            // The test is inverted relative to the trip-type "1" path: zero or
                            // negative accepts, and positive falls to the literal leave-on
                            // message.
                            if(earliestMinusLeaveOn<=0){

                                PrefsStore.putString(activity, "car_leave_on", activity.leaveOnText.getText().toString());
                                PrefsStore.putString(activity, "car_return_by", activity.returnByText.getText().toString());
                                Log.e("check", "SearchYourRideActivity   donnnneeeee");
                                SearchYourRideActivity.hideErrorText(activity);
                                activity.new SearchRideTask().execute();
                                return;
                            }
                            else{
                                errorMessage ="Please set leave on time bigger then today time";
                            }
                        }}}}}	else{
            // This branch repeats the checks above with the same keys and order, and only the
            // resource messages and log text differ; a rule change made in one branch is not
            // applied to the other.
            if(PrefsStore.getString(activity,  "PICKUPOINTLAT").trim().equals("")||
                    PrefsStore.getString(activity, "PICKPOINTLON").trim().equals("")){
                errorMessage =	activity.getResources().getString(R.string.Enter_Pickup_Point);
            }
            else if(PrefsStore.getString(activity,  "DROPPOINTLAT").trim().equals("")||
                    PrefsStore.getString(activity, "DROPPOINTLON").trim().equals("")){
                errorMessage = activity.getResources().getString(R.string.Enter_drop_location);	}
            else{
                if(!DeviceUtil.isNetworkAvailable(activity)){

                    errorMessage = activity.getResources().getString(R.string.Please_check_internet_connections);

                }
                else{
                    if(activity.pickupState==null){
                        errorMessage = activity.getResources().getString(R.string.Did_t_get_your_pickup_location);	}
                    else{
                        if(PrefsStore.getString(activity, "car_trip_type").equals("1")){

                            if(activity.returnByText.getText().toString().equals(activity.getResources().getString(R.string.Select_Date))){
                                errorMessage = activity.getResources().getString(R.string.Please_set_return_by_time);	}
                            else{
                                Calendar cal=Calendar.getInstance();
                                try{
                                    String date=activity.dateFormat.format(new Date());
                                    cal.setTime( activity.dateFormat.parse(date));
                                    cal.add(Calendar.MINUTE, 45);
                                }catch(Exception e){e.printStackTrace();};
                                String date=activity.dateFormat.format(cal.getTime());
                                long earliestMinusLeaveOn=activity.computeDurationMillis(date, PrefsStore.getString(activity, "car_leave_on"));
                                Log.e("search activity", "bigger"+earliestMinusLeaveOn);
                                if(earliestMinusLeaveOn>0){
                                    errorMessage = activity.getResources().getString(R.string.Please_set_leave_on_time_bigger);	}
                                else{
                                    PrefsStore.putString(activity, "car_leave_on", activity.leaveOnText.getText().toString());
                                    PrefsStore.putString(activity, "car_return_by", activity.returnByText.getText().toString());
                                    // Unlike the matching step in the first branch, a positive
                                    // result here leaves the error text view's visibility
                                    // unchanged and uses the Please_set_return_by resource.
                                    final long leaveOnMinusReturnBy=activity.computeDurationMillis(PrefsStore.getString(activity, "car_leave_on"), PrefsStore.getString(activity, "car_return_by"));
                                    Log.e("search activity", "dayyyyyy"+leaveOnMinusReturnBy);
                                    Log.e("daysss", leaveOnMinusReturnBy+"   ");
                                    if(leaveOnMinusReturnBy<=0){
                                        Log.e("check", "donnnneeeee");
                                        SearchYourRideActivity.hideErrorText(activity);
                                        activity.new SearchRideTask().execute();
                                        return;
                                    }
                                    else{
                                        errorMessage = activity.getResources().getString(R.string.Please_set_return_by);}
                                }
                            }
                        }
                        else{
                            Calendar cal=Calendar.getInstance();
                            try{
                                String date=activity.dateFormat.format(new Date());
                                cal.setTime( activity.dateFormat.parse(date));
                                cal.add(Calendar.MINUTE, 45);
                            }catch(Exception e){e.printStackTrace();};
                            String date=activity.dateFormat.format(cal.getTime());
                            long earliestMinusLeaveOn=activity.computeDurationMillis(date, PrefsStore.getString(activity, "car_leave_on"));
                            Log.e("Search activity", "bigg"+earliestMinusLeaveOn);
                            // Zero or negative accepts the leave-on time; a positive value shows
                            // the Please_set_leave_o resource.
                            if(earliestMinusLeaveOn<=0){
                                PrefsStore.putString(activity, "car_leave_on", activity.leaveOnText.getText().toString());
                                PrefsStore.putString(activity, "car_return_by", activity.returnByText.getText().toString());
                                Log.e("check", "nottttt   donnnneeeee");
                                SearchYourRideActivity.hideErrorText(activity);
                                activity.new SearchRideTask().execute();
                                return;
                            }
                            else{
                                errorMessage = activity.getResources().getString(R.string.Please_set_leave_o);
                            }
                        }

                    }

                }

            }
        }
        // Reached only by rejecting paths, since every accepting path returns after starting
        // SearchRideTask.
        activity.showError(errorMessage);
    }
}
