// Stand-in for the Paytm payment SDK's PaytmClientCertificate (com.paytm.pgsdk): the type of initialize's certificate argument.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}
