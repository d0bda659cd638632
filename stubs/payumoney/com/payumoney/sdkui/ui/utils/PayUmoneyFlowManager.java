/*
 * Stand-in for the payment SDK, which is not served. It takes no money: no payment starts and no
 * result is ever reported, so nothing is ever paid.
 */
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.widget.Toast;

import com.payumoney.core.PayUmoneySdkInitializer;

public class PayUmoneyFlowManager {

    public static final int REQUEST_CODE_PAYMENT = 10000;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "INTENT_EXTRA_TRANSACTION_RESPONSE";

    public static void startPayUMoneyFlow(PayUmoneySdkInitializer.PaymentParam paymentParam, Activity activity, int style, boolean overrideResultScreen) {
        Toast.makeText(activity, "Payments are not available in this build", Toast.LENGTH_SHORT).show();
    }
}
