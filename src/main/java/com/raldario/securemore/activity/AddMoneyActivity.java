/*
 * Takes an amount from the user, checks it, and pays it through the payment SDK; only after the
 * SDK reports a successful payment is the amount posted to the server. Control runs from the
 * Proceed click to startPayment, then invokePayUMoneySDK, then the SDK screen, then
 * onActivityResult, and then callAddMoney and its response callbacks. The entered amount and the
 * SDK transaction id are kept in fields between these steps, so the amount that is paid and the
 * amount reported to the server are the same text.
 */
package com.raldario.securemore.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.payumoney.core.PayUmoneySdkInitializer;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.rw.velocity.Velocity;
import com.raldario.securemore.R;
import com.raldario.securemore.model.JsonDataLogin;
import com.raldario.securemore.utility.FormUtils;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AddMoneyActivity extends AppCompatActivity {
    EditText editTextAmount;
    Button buttonProceed;

    /**
     * Progress dialog with no title that cannot be cancelled. It is shown when the server call
     * starts and dismissed in every callback branch, so the user cannot act while the call runs.
     */
    Dialog dialog;
    String TAG = "AddMoney";
    /**
     * str_amont holds the trimmed text from the latest valid click and is read later by both
     * invokePayUMoneySDK and callAddMoney. status and message hold the JSON text of the server
     * reply's fields.
     */
    String str_amont, message, status, str_transaction_id;
    private PayUmoneySdkInitializer.PaymentParam paymentParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        Utils.setActionBar(getSupportActionBar(), "Add Money");
        editTextAmount = (EditText) findViewById(R.id.et_amount);
        buttonProceed = (Button) findViewById(R.id.button_proceed);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);

        // Math.random() * 900000000 falls in [0, 900000000), so after the int cast and the
        // +100000000 the result always has nine digits. For example, 0.5 gives 450000000 +
        // 100000000 = 550000000.
        str_transaction_id = "" + ((int) (Math.random() * 900000000) + 100000000);

        buttonProceed.setOnClickListener(v -> {
            // Without a connection only a toast is shown, and the amount is not read or checked.
            if (Utils.isNetworkConnected(AddMoneyActivity.this)) {

                str_amont = editTextAmount.getText().toString().trim();

                // The checks run in order: empty, then the FormUtils check, then a value above
                // zero. Integer.parseInt is reached only when the first two pass.
                if (editTextAmount.getText().toString().trim().isEmpty()) {
                    editTextAmount.setError("Enter the amount");
                }

                else if (!(FormUtils.checkPhoneText(editTextAmount.getText().toString().trim()))) {
                    editTextAmount.setError("Invalid amount");

                }
                else if (Integer.parseInt(editTextAmount.getText().toString().trim())<=0) {
                    editTextAmount.setError("Enter valid amount");

                }
                else {

                    // price is set, but the payment step parses str_amont again on its own.
                    price = Double.valueOf(str_amont);
                    startPayment();


                }

            } else
                Toast.makeText(AddMoneyActivity.this, getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
        });
    }

    private void callAddMoney(String transaction_id) {
        dialog.show();
        Velocity.initialize(3);
        // The form posts the logged-in user id kept in MainActivity, the SDK transaction id passed
        // in, a fixed status of "1" and the amount as typed.
        Velocity.post(UtiliyConstants.UrlLocation.USER_ADD_MOENY)
                .withFormData("user_id", MainActivity.str_user_id)
                .withFormData("transaction_id", transaction_id)
                .withFormData("status", "1")
                .withFormData("amount", str_amont)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        Log.e("DATA", "online: " + response.body);
                        Gson gson = new Gson();
                        JsonDataLogin data = gson.fromJson(response.body, JsonDataLogin.class);
                        Log.e(TAG, "online: " + new Gson().toJson(data.getResponse()));
                        // toJson turns each field into JSON text, so a numeric 200 becomes "200"
                        // and matches the check below.
                        status = new Gson().toJson(data.getStatus());
                        message = new Gson().toJson(data.getMessage());
                        if (status.equalsIgnoreCase("200")) {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            Intent i=new Intent(AddMoneyActivity.this,MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back
                            // cannot return to this screen after a credit.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);

                        } else {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onVelocityFailed(Velocity.Response error) {
                        dialog.dismiss();
                        Toast.makeText(AddMoneyActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private double price;
    String historyTransactionID;

    public void startPayment() {
        invokePayUMoneySDK();
    }

    /**
     * The string's bytes in the default charset are digested, and each byte is written as two
     * lowercase hex digits. (b & 0xff) + 0x100 falls in 256..511, so base 16 always gives three
     * digits, and substring(1) keeps the last two with the leading zero. For example, 0x0a gives
     * 266, which is "10a" and becomes "0a". SHA-512 gives 128 characters. An unknown algorithm
     * yields an empty string.
     */
    public static String hashCal(String type, String hashString) {
        StringBuilder hash = new StringBuilder();
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(type);
            messageDigest.update(hashString.getBytes());
            byte[] mdbytes = messageDigest.digest();
            for (byte hashByte : mdbytes) {
                hash.append(Integer.toString((hashByte & 0xff) + 0x100, 16).substring(1));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hash.toString();
    }

    private void invokePayUMoneySDK() {

        // Payer and merchant details are fixed literals; only the amount and txnId change from one
        // call to the next.
        String phone = "5550100000";
        String productName = "Extended Warranty";
        String firstName = "Customer";
        // The current milliseconds make each id distinct per call. It is copied to
        // historyTransactionID so onActivityResult can report it to the server.
        String txnId = "0nf7" + System.currentTimeMillis();
        String email = "info@shop.example";
        String key = "YOUR_MERCHANT_KEY";
        String merchantId = "YOUR_MERCHANT_ID";

        String sUrl = "http://www.shop.example/success.php";
        String fUrl = "http://www.shop.example/failure.php";
        String udf1 = "";
        String udf2 = "";
        String udf3 = "";
        String udf4 = "";
        String udf5 = "";
        String salt = "YOUR_MERCHANT_SALT";
        Double amount;

        amount = Double.parseDouble(str_amont);
        PayUmoneySdkInitializer.PaymentParam.Builder builder = new PayUmoneySdkInitializer.PaymentParam.Builder();
        historyTransactionID = txnId;
        builder.setAmount(amount)                          // Payment amount
                .setPhone(phone)                       // Users phone
                .setProductName(productName)           // Product Name or description
                .setFirstName(firstName)              // User's first name
                .setEmail(email)                       // User's email address
                .setsUrl(sUrl)
                .setfUrl(fUrl)
                .setUdf1(udf1)
                .setUdf2(udf2)
                .setUdf3(udf3)
                .setUdf4(udf4)
                .setUdf5(udf5)
                .setIsDebug(false)           // Integration environment - true (Debug)/ false(Production)
                .setTxnId(txnId)                      // Transaction Id
                .setKey(key)                          // Merchant key
                .setMerchantId(merchantId);          // Merchant ID
        PayUmoneySdkInitializer.PaymentParam mPaymentParams = builder.build();
        // The fields are joined with pipes in a fixed order: key, txnId, amount, product, name,
        // email, udf1 to udf5, six empty slots, and salt. The amount goes in through
        // Double.toString, so 500 appears as "500.0". Changing any field or its order changes the
        // digest.
        String hashSequence = key + "|" + txnId + "|" + amount + "|" + productName + "|" + firstName + "|" + email + "|" + udf1 + "|" + udf2 + "|" + udf3 + "|" + udf4 + "|" + udf5 + "||||||" + salt;

        mPaymentParams.setMerchantHash(hashCal("SHA-512", hashSequence));

        // The SDK opens its own screen, and its outcome comes back to this activity's
        // onActivityResult.
        PayUmoneyFlowManager.startPayUMoneyFlow(mPaymentParams, this, R.style.AppTheme_Green, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("MainActivity", "request code " + requestCode + " resultcode " + resultCode);
        // Only the payment request code with RESULT_OK and a non-null Intent is handled; every
        // other result is ignored.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT && resultCode == RESULT_OK && data != null) {
            TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);

            if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {

                // Only a SUCCESSFUL status credits the server, using the txnId saved when the
                // payment started. Failed payments are only logged.
                if (transactionResponse.getTransactionStatus().equals(TransactionResponse.TransactionStatus.SUCCESSFUL)) {
                    //Success Transaction
                    Log.e("Success", "True");
                    callAddMoney(historyTransactionID);
                } else {
                    //Failure Transaction
                    Log.e("Success", "False");
                }


            }
        }
    }

}
