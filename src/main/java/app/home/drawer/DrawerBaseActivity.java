/*
 * A base activity that puts a shared navigation drawer frame around every subclass screen.
 * Subclass layouts go into an inner container through the overridden setContentView methods.
 * onCreate wires each drawer entry to close the drawer and start another screen, fills the profile
 * header from stored preferences, starts a version check, and builds a document upload dialog. A
 * pick from the media picker arrives in onActivityResult and fills selectedFiles, which
 * DocumentUploadTask posts as multipart parts. A successful upload stores a flag that onResume
 * reads to hide the upload entry.
 */
package app.home.drawer;

import org.apache.http.util.Args;

import core.device.base.app.common.util.DeviceUtil;

import android.support.v7.app.AppCompatActivity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.directions.PostRequest;
import app.directions.PostRequestUtil;
import app.directions.PrefsStore;
import app.directions.ProgressRequestBody;

import app.http.body.FileBody;
import app.http.body.StringBody;
import app.media.MediaFile;
import app.media.MediaPickerOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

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
import www.kstransfer.com.base.MyFirebaseInstanceIDService;
import www.kstransfer.com.kstransfer.AccountDetailsActivity;
import www.kstransfer.com.kstransfer.BookingHistoryActivity;
import www.kstransfer.com.kstransfer.Choose_Language_Activity;
import www.kstransfer.com.kstransfer.HomeActivity;
import www.kstransfer.com.kstransfer.KSTransferSupportActivity;
import www.kstransfer.com.kstransfer.NotificationActivity;
import www.kstransfer.com.kstransfer.PrivacyPolicyActivity;
import www.kstransfer.com.kstransfer.SearchYourDriverActivity;
import www.kstransfer.com.kstransfer.SearchYourRideActivity;
import www.kstransfer.com.kstransfer.TermsAndConditionsActivity;
import www.kstransfer.com.kstransfer.WellcomeActivity;
import www.kstransfer.com.mediapicker.MediaPickerActivity;
import www.kstransfer.com.progressview.SpinView;
import www.kstransfer.com.round.RoundedImageView;

/**
 * Subclasses must call super.onCreate before their own setContentView. viewStub is only found
 * there, and while it is null every setContentView override silently does nothing.
 */
public abstract class DrawerBaseActivity extends AppCompatActivity {
  /**
   * Container inside the drawer frame that holds the subclass content. It is null until onCreate
   * has looked it up.
   */
  public FrameLayout viewStub;
  public DrawerLayout drawerLayout;
  public LinearLayout bookCarButton ;
  public LinearLayout bookingHistoryButton;
  public LinearLayout bookDriverButton;
  public LinearLayout driverBookButton;
  public LinearLayout accountButton;
  public LinearLayout logoutButton;
  public LinearLayout errorLayout;
  public LinearLayout supportButton;
  public LinearLayout termsButton;
  public LinearLayout privacyButton;
  public LinearLayout uploadFileLayout;
  public TextView titleText;
  public TextView displayNameText;
  public TextView contactNumberText;
  public  TextView errorText;
  public TextView greenErrorText;
  public TextView fileDisplayText;
  public TextView versionSubmitText;
  public TextView versionCloseText;
  public TextView uploadCloseText;
  public TextView uploadSubmitText;
  public RoundedImageView profileImage;
  public ImageView menuButton;
  public ImageView drawerBackground;
  public Dialog uploadDialog;
  public Dialog versionDialog;
  public SpinView uploadSpinner;
  /**
   * Paths returned by the media picker. A new pick replaces the list instead of adding to it, and
   * tapping the file label empties it. DocumentUploadTask sends one part per entry.
   */
  public ArrayList<String> selectedFiles = new ArrayList<>();

  /**
   * Inflates with viewStub as parent only to resolve layout params (attachToRoot is false), then
   * adds the view with MATCH_PARENT in both directions, so the layout's own root size is replaced.
   */
  @Override public void setContentView(int layoutResID) {
    if (viewStub != null) {
      LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      View stubView = inflater.inflate(layoutResID, viewStub, false);
      viewStub.addView(stubView, layoutParams);
    }
  }

  @Override public void setContentView(View view) {
    if (viewStub != null) {
      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      viewStub.addView(view, layoutParams);
    }
  }

  /**
   * Unlike the other two overloads, the caller's params are used as given.
   */
  @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
    if (viewStub != null) {
      viewStub.addView(view, params);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // super.setContentView is needed here: this class's override would try to add the frame to
    // viewStub, which is still null, and nothing would be shown.
    super.setContentView(R.layout.home_base_drawer_layout);
    // findViewOrNull returns null only for id 0. The listeners set below dereference these views,
    // so a missing view in the frame layout throws during onCreate.
    profileImage = (RoundedImageView) findViewOrNull(R.id.roundprofile);
    viewStub = (FrameLayout) findViewOrNull(R.id.view_stub);
    drawerLayout = (DrawerLayout) findViewOrNull(R.id.drawer_layout);
    bookingHistoryButton = (LinearLayout) findViewOrNull(R.id.lnbookinghistrory);
    menuButton = (ImageView) findViewOrNull(R.id.imgnavigationmenu);
    accountButton = (LinearLayout) findViewOrNull(R.id.lnaccount);
    logoutButton = (LinearLayout) findViewOrNull(R.id.lnlogout);
    displayNameText = (TextView) findViewOrNull(R.id.txtdesplayname);
    contactNumberText = (TextView) findViewOrNull(R.id.txtcontactnumber);
    supportButton = (LinearLayout)findViewOrNull(R.id.lnsupport);
    termsButton = (LinearLayout)findViewOrNull(R.id.lntermsandconditions);
    privacyButton = (LinearLayout)findViewOrNull(R.id.lnprivacypolicy);
    drawerBackground = (ImageView)findViewOrNull(R.id.imgdrawerbackground);
    bookCarButton = (LinearLayout)findViewOrNull(R.id.lnbookcar);
    bookDriverButton = (LinearLayout)findViewOrNull(R.id.lnbookdriver);
    LinearLayout topBarLayout = (LinearLayout) findViewOrNull(R.id.lnactionbar);
    titleText = (TextView) findViewOrNull(R.id.txttitle);
    driverBookButton = (LinearLayout)findViewOrNull(R.id.lndriverbook);


    bookingHistoryButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Every drawer entry closes the drawer before starting its screen, so the drawer is shut
        // when the user comes back.
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this,BookingHistoryActivity.class));
      }
    });
    findViewById(R.id.lnHome).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so the home screen becomes the
        // only activity in the task.
        startActivity(new Intent(DrawerBaseActivity.this,HomeActivity.class)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK));
      }
    });

    findViewById(R.id.lnChangeLanguage).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this,Choose_Language_Activity.class).putExtra("from","navigation"));
      }
    });

    findViewById(R.id.lnCarbook).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        // Empties the stored pickup and drop values so the search screen starts without a previous
        // selection.
        clearRideSelection(DrawerBaseActivity.this);
        startActivity(new Intent(DrawerBaseActivity.this,SearchYourRideActivity.class));
      }
    });

    /** if Clcked on AccountButton calls this method*/
    accountButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this,AccountDetailsActivity.class));
      }
    });

    /** if Clcked on logoutButton calls this method*/
    logoutButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        // commit() writes synchronously, so the preference file is already cleared before the
        // token and IP address are stored again below.
        getSharedPreferences("KsTransfer",MODE_PRIVATE).edit().clear().commit();
        // refreshedToken is a static field, and it is read right after this call returns.
        new MyFirebaseInstanceIDService().onTokenRefresh();
        PrefsStore.putString(DrawerBaseActivity.this,"save_device_id",MyFirebaseInstanceIDService.refreshedToken);
        PrefsStore.putString(DrawerBaseActivity.this,"save_ipaddress", DeviceUtil.getIpAddress());
        // The task is cleared here too, so back does not return to any screen of the logged-out
        // session.
        startActivity(new Intent(DrawerBaseActivity.this,WellcomeActivity.class)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TASK));
      }
    });

    /** if clicked on supportButton calls this method*/
    supportButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this,KSTransferSupportActivity.class));
      }
    });

    /** if clicked on termsButton calls this method*/
    termsButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this, TermsAndConditionsActivity.class));
      }
    });

    /** if click on privacyButton call this method*/
    privacyButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this,PrivacyPolicyActivity.class));
      }
    });

    /** if click on invite friends*/
    findViewById(R.id.lninvitefriends).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        // Shares a store link built from this app's package name through a chooser, so the user
        // picks the target app.
        final String appPackageName = getPackageName();
        String strAppLink = "";
        strAppLink = "https://play.google.com/store/apps/details?id="+appPackageName;
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, "Ride App");
        i.putExtra(Intent.EXTRA_TEXT, strAppLink);
        startActivity(Intent.createChooser(i, "Ride App"));
      }
    });

    // A failure while loading the profile or the background is only printed. The listener wiring
    // and the dialog setup that follow still run.
    try {
      refreshProfile();
      Glide.with(DrawerBaseActivity.this).load(R.drawable.panel_bg).into(drawerBackground);
      Glide.get(this).clearMemory();
    } catch (Exception ex){
      ex.printStackTrace();
    }

    bookCarButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        drawerLayout.closeDrawer(Gravity.START);
        clearRideSelection(DrawerBaseActivity.this);
        startActivity(new Intent(DrawerBaseActivity.this,SearchYourRideActivity.class));
      }
    });
    bookDriverButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearRideSelection(DrawerBaseActivity.this);
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this,SearchYourDriverActivity.class));
      }
    });

    // Opens the same driver search screen as bookDriverButton, with the same cleanup first.
    driverBookButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        clearRideSelection(DrawerBaseActivity.this);
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(DrawerBaseActivity.this,SearchYourDriverActivity.class));
      }
    });
    findViewById(R.id.imgnotification).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        startActivity(new Intent(DrawerBaseActivity.this,NotificationActivity.class));
      }
    });
    // Built once per activity and shown only by VersionCheckTask.onPostExecute when the versions
    // differ.
    versionDialog = new Dialog(this);
    versionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    versionDialog.setContentView(R.layout.dialog_version_check);
    versionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    versionDialog.getWindow().setGravity(Gravity.CENTER);
    versionDialog.setCanceledOnTouchOutside(true);

    versionSubmitText = versionDialog.findViewById(R.id.txtdialogsubmit);
    versionCloseText = versionDialog.findViewById(R.id.txtdialogclose);

    versionSubmitText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        final String appPackageName = getPackageName();

        try {
          // Tries the store app's URI first. If no app handles it, ActivityNotFoundException falls
          // back to the web page of the same listing.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
      }
    });

    versionCloseText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Closing this dialog ends the whole process, not just the dialog, so declining the update
        // leaves the app.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
      }
    });

    // Runs on every onCreate of any subclass. It comes after the version dialog is built because
    // onPostExecute shows that dialog.
    new VersionCheckTask().execute();


    /** Dialog for uploading documents*/
    uploadDialog = new Dialog(this);

    uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    uploadDialog.setContentView(R.layout.upload_document);
    uploadDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    uploadDialog.getWindow().setGravity(Gravity.CENTER);
    uploadDialog.setCanceledOnTouchOutside(true);

    fileDisplayText = uploadDialog.findViewById(R.id.txtDialogFileDisplay);
    uploadCloseText = uploadDialog.findViewById(R.id.txtdialogclose);
    uploadSubmitText = uploadDialog.findViewById(R.id.txtdialogsubmit);
    uploadSpinner = uploadDialog.findViewById(R.id.dialogspinview);

    uploadCloseText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        uploadDialog.dismiss();
      }
    });
    // The file label stays hidden until onActivityResult fills selectedFiles. Tapping it throws
    // the selection away and hides it again.
    fileDisplayText.setVisibility(View.GONE);
    fileDisplayText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        selectedFiles = new ArrayList<>();
        fileDisplayText.setVisibility(View.GONE);
      }
    });
    uploadSubmitText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Submit does nothing when no file is selected, so the task never sends an upload without
        // document parts.
        if(selectedFiles.size() != 0) {
          new DocumentUploadTask().execute();
        }
      }
    });

    uploadFileLayout = uploadDialog.findViewById(R.id.llDialogUploadFile);
    uploadFileLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        // Gallery only, no camera. Both minSelection and maxSelection are 1.
        MediaPickerOptions.MediaPickerOptionsBuilder builder = new MediaPickerOptions.MediaPickerOptionsBuilder();
        builder.showCamera = false;
        builder.allowGallery = true;
        // minSelection and maxSelection are both 1, so a single file is returned even though allowMultiple
        // is set.
        builder.maxSelection = 1;
        builder.minSelection = 1;
        builder.allowMultiple = true;
        MediaPickerOptions options = builder.build();

        // Request code 140 must match the check in onActivityResult, or the picked files are
        // ignored.
        MediaPickerActivity.open(DrawerBaseActivity.this, 140, options);
      }
    });
    findViewById(R.id.lnKsPartner).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        try {
          // Opens the listing of another package, with the same fallback from the store app to the
          // web page as the version dialog.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +"com.example.driverapp")));
        } catch (android.content.ActivityNotFoundException anfe) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "com.example.driverapp")));
        }
      }
    });
    // The top-left button shows an arrow and finishes this activity instead of opening the drawer.
    menuButton.setImageResource(R.drawable.top_arrow);
    menuButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        DrawerBaseActivity.this.finish();
      }
    });
  }


  /** It is used to call asynctask class for file upload to webservice*/
  public class DocumentUploadTask extends AsyncTask<String, Void, String> {

    /**
     * Starts as a value that is neither empty nor "0", so onPostExecute only treats the upload as
     * done when a parsed reply sets it to "0". For example, an HTTP 500 gives a non-JSON status
     * string, JSONObject throws, the exception is caught, and the dialog stays open.
     */
    public String errorCode = "332323";

    @Override
    public void onPreExecute() {
      super.onPreExecute();
      // Submit is hidden while the request runs, so it cannot be tapped again until onPostExecute
      // restores it.
      uploadSubmitText.setVisibility(View.GONE);
      uploadSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public String doInBackground(String... params) {

      try {

        String response = uploadDocuments();

        Log.i("Response: ", "https://admin.rides.example/web-service/?v=1.0&device-type=1&service=upload-documents" + " =>  " + response);

        if (response != null) {

          JSONObject jsonObject = new JSONObject(response);

          // getString throws if "error" is missing. The catch below then leaves errorCode at its
          // previous value.
          errorCode = jsonObject.getString("error");

          if (!errorCode.equals("") && !errorCode.equals("0")) {
            jsonObject.getString("msg");
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

      // onPostExecute decides on the errorCode field, not on this return value.
      return null;
    }

    /**
     * Posts the stored user, device and session fields, plus one "documents[]" file part per
     * selected path, on the calling background thread. Returns the body on HTTP 200, otherwise a
     * status message or the exception text. Neither of those parses as JSON, so only a 200 reply
     * can change errorCode.
     */
    public final String uploadDocuments() {
      // The progress callback is empty, so upload progress is not shown.
      ProgressRequestBody.ProgressListener progressListener = new ProgressRequestBody.ProgressListener() {
        @Override public void onProgress(long progress) {

        }
      };
      File file = new File(PrefsStore.getString(DrawerBaseActivity.this, "CARIMAGEPATH"));
      ContentType contentType = ContentType.DEFAULT_BINARY;
      file.getName();
      Args.notNull(contentType, "Content type");
      Args.notNull(file, "File");
      AbstractHttpClient client = new DefaultHttpClient();
      HttpPost httppost = new HttpPost(PostRequest.mapUrl("https://admin.rides.example/web-service/?v=1.0&device-type=1&service=upload-documents"));
      String returnString = "";
      try {
        ProgressRequestBody reqEntity = new ProgressRequestBody(progressListener);
        reqEntity.addPart("user_id", new StringBody(PrefsStore.getString(DrawerBaseActivity.this, "id")));
        reqEntity.addPart("device_id", new StringBody(PrefsStore.getString(DrawerBaseActivity.this, "save_device_id")));
        reqEntity.addPart("ip_address", new StringBody(PrefsStore.getString(DrawerBaseActivity.this, "save_ipaddress")));
        reqEntity.addPart("login_id", new StringBody(PrefsStore.getString(DrawerBaseActivity.this, "login_id")));
        reqEntity.addPart("hash", new StringBody(PrefsStore.getString(DrawerBaseActivity.this, "hash")));
        // Every file uses the same part name "documents[]", so the server receives them as an
        // array in list order.
        for(int photoIndex = 0; photoIndex<selectedFiles.size(); photoIndex++) {
          reqEntity.addPart("documents[]", new FileBody(new File(selectedFiles.get(photoIndex))));
          Log.d("documents", "photo : " + selectedFiles.get(photoIndex));
        }
        httppost.setEntity(reqEntity);
        HttpResponse response = client.execute(httppost);
        HttpEntity resEntity = response.getEntity();
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == HttpStatus.SC_OK) {
          returnString = EntityUtils.toString(resEntity);
        } else {
          returnString = "Error occurred! Http Status Code: "
              + statusCode;
        }
        Log.e("Result", returnString);
      } catch (ClientProtocolException e) {
        returnString = e.toString();
      } catch (IOException e) {
        returnString = e.toString();
      }
      return returnString;
    }

    @Override
    public void onPostExecute(String result) {

      super.onPostExecute(result);

      uploadSubmitText.setVisibility(View.VISIBLE);
      uploadSpinner.setVisibility(View.GONE);

      // Success is only "0". In that case the dialog is dismissed, DOCUMENT_UPLOAD is stored as
      // "1", and onResume is called again so its check hides the upload entry at once.
      if (!errorCode.equals("")) {

        if (errorCode.equals("0")) {

          try {
            uploadDialog.dismiss();
            PrefsStore.putString(DrawerBaseActivity.this, "DOCUMENT_UPLOAD", "1");
            onResume();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /** It is used to call asynctask for version check from the web service*/

  public class VersionCheckTask extends AsyncTask<String, Void, String> {

    /**
     * Stays "" when the check fails, and onPostExecute shows no dialog for an empty value.
     */
    public String latestVersion = "";
    public String currentVersion = "";

    @Override
    public void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    public String doInBackground(String... params) {

      try {

        // The running version is this fixed literal and is not read from the package info.
        currentVersion = "2.01";

        // Posts with no parameters, then reads "version" from the JSON reply.
        String response = PostRequestUtil.post("https://admin.rides.example/web-service/?v=1.0&device-type=1&service=get-app-version", new ArrayList<>());

        Log.e("Response : ", "https://admin.rides.example/web-service/?v=1.0&device-type=1&service=get-app-version" + " => " + response);

        JSONObject jsonObject = new JSONObject(response);

        latestVersion = jsonObject.getString("version");

      } catch (Exception e) {
        e.printStackTrace();
        Log.e("error", e.getMessage());
      }

      // onPostExecute reads the fields directly and ignores this result.
      return latestVersion;
    }

    @Override
    public void onPostExecute(String result) {
      super.onPostExecute(result);

      Log.e("version play store",latestVersion +"  :current:  "+currentVersion);

      // Plain string equality is used, so any difference in either direction shows the dialog; a
      // check that read no version (offline, or a reply that is not JSON) shows nothing.
      if (!latestVersion.equals("") && !latestVersion.equals(currentVersion)) {

          versionDialog.show();
      }
    }
  }

  /** Shows the error bar with the given message. */
  public void showError(String message) {
    // The error views are looked up on every call. If either is missing, the NullPointerException
    // is caught and logged, and no bar is shown.
    try {

      Log.e("t", "open erro   "+message);
      errorText = (TextView) findViewOrNull(R.id.txterror);
      errorLayout = (LinearLayout) findViewOrNull(R.id.lnerror);
      errorText.setText(message);

      // new Handler() binds to the calling thread's looper. This method therefore has to run on a
      // thread that has one, normally the main thread.
      // Visibility is applied now and again 100 ms later.
      new Handler().postDelayed(new Runnable() {
        public void run() {
          errorText
              .setVisibility(View.VISIBLE);

          errorLayout
              .setVisibility(View.VISIBLE);
        }
      }, 100);

      // Set at once as well as by the delayed runnable above.
      errorLayout.setVisibility(View.VISIBLE);
      errorText.setVisibility(View.VISIBLE);
      Log.e("visilble","visible");
    } catch(Exception e) {
      e.printStackTrace();
      Log.e("messageeee",e.getMessage()+"    ");
    }
  }

  /** Hides the green error text and the error bar. */
  public void hideError() {

    Log.e("close","close comment");
    // Unlike showError there is no catch here, so a missing view throws. greenErrorText is only
    // assigned here, and HideErrorRunnable relies on that.
    greenErrorText =
        findViewById(R.id.txtGreenerror);

    errorText = (TextView) findViewOrNull(R.id.txterror);
    errorLayout = (LinearLayout) findViewOrNull(R.id.lnerror);

    greenErrorText.setVisibility(View.GONE);
    // errorText is looked up again but only its bar is hidden here.
    errorLayout.setVisibility(View.GONE);
  }

  /** Builds a request parameter with a trimmed value. */
  public BasicNameValuePair createParam(String name, String value) {
    // value must not be null. Only leading and trailing whitespace is removed, so " 42 " becomes
    // "42".
    return new BasicNameValuePair(name, value.trim());
  }

  public View findViewOrNull(int id) {
    // Skips the lookup for id 0. Any other id returns whatever findViewById gives, which may be
    // null.
    return (id != 0) ? findViewById(id) : null;
  }
  public void hideKeyboard() {
    try {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      // getCurrentFocus() is null when no view has focus. The resulting NullPointerException is
      // caught, and the keyboard state is left unchanged.
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes the drawer if it is open, otherwise goes back.
   */
  @Override public void onBackPressed() {
    drawerLayout =
        findViewById(R.id.drawer_layout);
    // If the drawer is open on the start side, back only closes it. Otherwise normal back handling
    // runs.
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else {
      super.onBackPressed();
    }
  }

  /**
   * Shows the document upload entry unless documents were already uploaded, and refreshes the profile.
   */
  @Override public void onResume() {

    LinearLayout lnDocumentUpload = findViewById(R.id.lnUploadDocument);

    SharedPreferences sharedPreferences = getSharedPreferences("KsTransfer",MODE_PRIVATE);

    // Only the exact value "1" hides the entry. A missing key reads as "" and shows it.
    if(sharedPreferences.getString("DOCUMENT_UPLOAD","").equals("1")) {

      lnDocumentUpload.setVisibility(View.GONE);

    } else {

      lnDocumentUpload.setVisibility(View.VISIBLE);
    }

    // The listener is set again on every resume, replacing the previous one.
    lnDocumentUpload.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {

        drawerLayout.closeDrawer(Gravity.START);
        uploadDialog.show();
      }
    });

    try {

      // Runs again on each resume, so profile values stored while this screen was paused show up
      // on return.
      refreshProfile();

    } catch(NullPointerException npe) {

      npe.printStackTrace();

    } catch(Exception e) {

      e.printStackTrace();
    }

    super.onResume();
  }

  /**
   * Name and number are set only when both stored values are non-blank. If either is blank, both
   * text views keep their previous content. The image is loaded with NO_CACHE, which skips
   * Picasso's memory cache, so a new image stored under the same path is fetched again.
   */
  public final void refreshProfile() {

    if(!PrefsStore.getString(DrawerBaseActivity.this,"display_name").trim().equals("") &&
        !PrefsStore.getString(DrawerBaseActivity.this,"contact_number").trim().equals("")){

      displayNameText.setText(PrefsStore.getString(DrawerBaseActivity.this,"display_name"));
      contactNumberText.setText(PrefsStore.getString(DrawerBaseActivity.this,"contact_number"));

    }
    Log.d("Reponse","onResume()"+PrefsStore.getString(DrawerBaseActivity.this,"Userprofileimagepath"));
    try{
      if(!PrefsStore.getString(DrawerBaseActivity.this,"Userprofileimagepath").trim().equals("")){
        RequestCreator request =  Picasso.get().load(PrefsStore.getString(DrawerBaseActivity.this,"Userprofileimagepath"));
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.into(profileImage,null);
      }
    } catch (Exception ex){
      ex.printStackTrace();
    }
  }

  @Override
  public void onPause() {

    super.onPause();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only results for request code 140 with RESULT_OK are handled. A cancelled pick leaves the
    // earlier selection in place.
    if (requestCode==140 && resultCode==RESULT_OK) {

      ArrayList<MediaFile> pickedFiles = MediaPickerActivity.getPickedMedia(data);

      // A fresh list replaces the old selection, so a second pick does not add to the first.
      selectedFiles = new ArrayList<String>();

      for(int photoIndex = 0; photoIndex< pickedFiles.size(); photoIndex++) {

        Log.e("path",pickedFiles.get(photoIndex).getPath(this,pickedFiles.get(photoIndex).uri));

        selectedFiles.add(pickedFiles.get(photoIndex).getPath(this,pickedFiles.get(photoIndex).uri));
      }

      // The label is the count plus a string resource. With maxSelection 1 the count is 1.
      fileDisplayText.setText(selectedFiles.size() + " " + getResources().getString(R.string.file_selected));
      fileDisplayText.setVisibility(View.VISIBLE);
    }
  }

  /** Clears the saved pickup and drop locations. */
  public static void clearRideSelection(DrawerBaseActivity activity){
    PrefsStore.putString(activity, "PICKPOINTLON", "");
    PrefsStore.putString(activity, "PICKUPOINTLAT", "");
    PrefsStore.putString(activity, "PICKADDRESS", "");
    PrefsStore.putString(activity, "PICKUPCITY", "");
    PrefsStore.putString(activity, "DROPPOINTLON", "");
    PrefsStore.putString(activity,"DROPPOINTLAT","");
    PrefsStore.putString(activity, "DROPADDRESS", "");
    PrefsStore.putString(activity,"DROPCITY","");
  }
}
