/*
 * Receives Paytm transaction callbacks for the trip confirmation screen. A successful response
 * copies the bank name, bank transaction id, status, payment mode, transaction date and
 * transaction id into host fields, then starts the host's BookDriverTask. Every other outcome logs
 * and passes a message to a static show method on the host.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.util.Log;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import www.kstransfer.com.kstransfer.TripConformationActivity;

/**
 * Every failure callback shows the same "Payment Transaction Failed " text, trailing space
 * included, through its own activity method. Only someUIErrorOccurred passes its own text.
 */
public class PaymentCallbacks implements PaytmPaymentTransactionCallback {
    public final TripConformationActivity activity;

    public PaymentCallbacks(TripConformationActivity host) {
        activity=host;
    }

    public void clientAuthenticationFailed(String str) {
        Log.e("clientAuthentication", "clientAuthenticationFailed");
        TripConformationActivity.showAuthenticationFailed(activity, "Payment Transaction Failed ");
    }

    public void onBackPressedCancelTransaction() {
        Log.e("onBackPressedCa", "onBackPressedCancelTransaction");
        TripConformationActivity.showBackPressedCancel(activity,"Payment Transaction Failed ");
    }

    public void onTransactionResponse(Bundle bundle) {
        // bundle must not be null, since toString is called on it before the status check.
        Log.e("onTransactionResponse", bundle.toString());
        // Any status other than TXN_SUCCESS, or none, shows the failure text.
        if ("TXN_SUCCESS".equals(bundle.getString("STATUS"))) {
            // All six fields are assigned before execute is called, so the booking task starts
            // with this transaction's values already in place.
            activity.bankName = bundle.getString("BANKNAME");
            activity.bankReferenceNo = bundle.getString("BANKTXNID");
            activity.transactionStatus = bundle.getString("STATUS");
            activity.paymentMode = bundle.getString("PAYMENTMODE");
            activity.transactionDateTime = bundle.getString("TXNDATE");
            activity.transactionId = bundle.getString("TXNID");
            activity.new BookDriverTask().execute(new String[0]);
        } else {
            TripConformationActivity.showMessage(activity, "Payment Transaction Failed ");
        }
    }

    public void networkNotAvailable() {
        Log.e("networkNotAvailable", "networkNotAvailable");
        TripConformationActivity.showNetworkNotAvailable(activity,"Payment Transaction Failed ");
    }

    public void onErrorLoadingWebPage(int i, String str, String str2) {
        // The numeric error code i is neither logged nor passed on; only the two strings are
        // appended to the log text.
        Log.e("onErrorLoadingWebPage", "onErrorLoadingWebPage onErrorLoadingWebPage" + str + str2);
        TripConformationActivity.showWebPageError(activity, "Payment Transaction Failed ");
    }

    public void onTransactionCancel(String str, Bundle bundle) {
        Log.e("onTransactionCancel", "onBackPressedCancelTransaction" + str);
        TripConformationActivity.showTransactionCancel(activity, "Payment Transaction Failed ");
    }

    public void someUIErrorOccurred(String str) {
        // The shown text is the literal prefix followed directly by str, with no separator between
        // them.
        TripConformationActivity.showUiError(activity,"someUIErrorOccurred" + str);
        Log.e("someui",str);
    }
}
