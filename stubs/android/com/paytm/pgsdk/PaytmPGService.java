// Stand-in for the Paytm payment SDK's PaytmPGService (com.paytm.pgsdk). The real one opens Paytm's payment page,
// which needs Paytm's servers; this one takes no payment: every transaction fails (onTransactionResponse with
// STATUS TXN_FAILURE, as the SDK reports a failed payment). Only a test's own call to answerPaidForTest(true)
// makes it report TXN_SUCCESS.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PaytmPGService {
    private static final PaytmPGService service = new PaytmPGService();
    private static boolean paidForTest;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return service;
    }

    /** For tests only: makes the next transactions answer paid (true) or unpaid (false, the default). */
    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public synchronized void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        final boolean paid = paidForTest;
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("MID", params.get("MID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("CHECKSUMHASH", params.get("CHECKSUMHASH"));
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPMSG", paid ? "Txn Success" : "Payment not taken: no payment service here");
        if (paid) {
            String txnId = "T" + System.currentTimeMillis();
            response.putString("TXNID", txnId);
            response.putString("BANKTXNID", "B" + txnId);
            response.putString("BANKNAME", "TEST BANK");
            response.putString("PAYMENTMODE", "NB");
            response.putString("TXNDATE", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new java.util.Date()));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
