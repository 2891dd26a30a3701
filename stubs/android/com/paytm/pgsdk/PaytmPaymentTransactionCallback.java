// Stand-in for the Paytm payment SDK's PaytmPaymentTransactionCallback (com.paytm.pgsdk): the outcomes of a transaction.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {
    void clientAuthenticationFailed(String inErrorMessage);

    void onBackPressedCancelTransaction();

    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);

    void someUIErrorOccurred(String inErrorMessage);
}
