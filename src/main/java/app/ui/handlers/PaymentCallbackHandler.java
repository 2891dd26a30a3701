/*
 * Receives the Paytm payment SDK's transaction callbacks for a ConfomtionActivity. A response
 * whose STATUS is TXN_SUCCESS copies bank and transaction details onto the activity's public
 * fields and then starts its BookCarTask. Every failure, cancel or error callback logs and shows
 * the same "Payment Transaction Failed" text through one of the activity's static message helpers.
 * The exception is networkNotAvailable, which only logs.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.util.Log;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import www.kstransfer.com.kstransfer.ConfomtionActivity;

public class PaymentCallbackHandler implements PaytmPaymentTransactionCallback {

    private final ConfomtionActivity activity;

    public PaymentCallbackHandler(ConfomtionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        //clientAuthentication
        Log.e("clientAuthentication","clientAuthenticationFailed");

        ConfomtionActivity.showInfoMessage(activity, "Payment Transaction Failed ");
    }

    @Override
    public void onBackPressedCancelTransaction() {
        //onBackPressedCancelTransaction
        Log.e("onBackPressedCa","onBackPressedCancelTransaction");

        ConfomtionActivity.showAlert(activity, "Payment Transaction Failed ");
    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {
        //onTransactionResponse
        Log.e("onTransactionResponse", inResponse.toString());
        // Comparing from the constant side means a missing STATUS key, which yields null, counts
        // as a failure rather than throwing.
        if ("TXN_SUCCESS".equals(inResponse.getString("STATUS"))) {

            // All six fields are written before BookCarTask is created, so the task starts only
            // after the activity holds this transaction's details.
            activity.paymentDetail = inResponse.getString("BANKNAME");
            activity.bankReferenceNo = inResponse.getString("BANKTXNID");
            activity.transactionStatus = inResponse.getString("STATUS");
            activity.paymentMode = inResponse.getString("PAYMENTMODE");
            activity.transactionDateTime = inResponse.getString("TXNDATE");
            activity.transactionId = inResponse.getString("TXNID");
            activity.new BookCarTask().execute();

        } else {
            ConfomtionActivity.showErrorMessage(activity, "Payment Transaction Failed ");
        }
    }

    /**
     * Unlike the other failure callbacks, nothing is shown to the user here; only a log entry is
     * written.
     */
    @Override
    public void networkNotAvailable() {
        //networkNotAvailable
        Log.e("networkNotAvailable","networkNotAvailable");

    }

    @Override
    public void onErrorLoadingWebPage(int errorCode, String message, String detail) {
        //onErrorLoadingWebPage
        Log.e("onErrorLoadingWebPage","onErrorLoadingWebPage onErrorLoadingWebPage"+message+detail);

        ConfomtionActivity.showStatusMessage(activity, "Payment Transaction Failed ");
    }

    @Override
    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
        //onTransactionCancel
        Log.e("onTransactionCancel","onBackPressedCancelTransaction"+inErrorMessage);

        ConfomtionActivity.showErrorMessage(activity, "Payment Transaction Failed ");
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {

        ConfomtionActivity.showWarning(activity, "Payment Transaction Failed ");

        Log.e("some ui",inErrorMessage);
    }
}
