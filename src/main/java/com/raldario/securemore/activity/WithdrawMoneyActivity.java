/*
 * Lets a logged-in user withdraw money from their wallet. A button click checks the network,
 * validates the typed amount against the wallet balance kept in the session, and then posts a
 * withdrawal request with a fresh random transaction id. One progress dialog, built in onCreate,
 * is shown while the request runs and is dismissed in both the success and failure callbacks. The
 * result is shown as a toast. The amount and transaction id live in fields, so the request step
 * sends what the click handler stored.
 */
package com.raldario.securemore.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rw.velocity.Velocity;
import com.raldario.securemore.R;
import com.raldario.securemore.model.JsonDataLogin;
import com.raldario.securemore.utility.FormUtils;
import com.raldario.securemore.utility.SessionManager;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

import java.security.SecureRandom;

public class WithdrawMoneyActivity extends AppCompatActivity {
    EditText editTextAmount;
    Button buttonProceed;
    String str_amont;
    String str_transaction_id;
    String status,message;
    Dialog dialog;
    SessionManager session;
    String TAG = WithdrawMoneyActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_money);
        session = new SessionManager(getApplicationContext());
        Utils.setActionBar(getSupportActionBar(), "Withdraw Money");
        editTextAmount = (EditText) findViewById(R.id.et_amount);
        buttonProceed = (Button) findViewById(R.id.button_proceed);

        // The dialog is built once and reused for every request. It cannot be cancelled, so the
        // user cannot close it while a request is in flight; only the network callbacks dismiss
        // it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);

        buttonProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so parseInt is reached
                // only after the empty check and the FormUtils check have passed.
                if (Utils.isNetworkConnected(v.getContext())) {
                str_amont = editTextAmount.getText().toString().trim();
                if (editTextAmount.getText().toString().trim().isEmpty()) {
                    editTextAmount.setError("Enter the amount");
                } else if (!FormUtils.checkPhoneText(str_amont)) {
                    editTextAmount.setError("Invalid amount");
                } else if (Integer.parseInt(str_amont) <=0) {
                    editTextAmount.setError("Enter valid amount");
                } else if (Integer.parseInt(session.getKeyWallet()) - Integer.parseInt(str_amont)  < 500) {
                    editTextAmount.setError("Minimum 500 should be requried in account");
                } else {
                    callWithdrawMoney();
                }
                } else {
                    Toast.makeText(v.getContext(), getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callWithdrawMoney() {
        // nextInt(900000000) gives 0 to 899999999, and adding 100000000 shifts that to 100000000
        // to 999999999, so the id always has nine digits.
        str_transaction_id = "" + (new SecureRandom().nextInt(900000000) + 100000000);
        dialog.show();
        Velocity.initialize(3);
        // Sends the user id held in MainActivity, the generated transaction id, a fixed Success
        // status and the validated amount as form fields.
        Velocity.post(UtiliyConstants.UrlLocation.USER_WITHDRAW_MONEY)
                .withFormData("user_id", MainActivity.str_user_id)
                .withFormData("transaction_id", str_transaction_id)
                .withFormData("status", "Success")
                .withFormData("amount", str_amont)
                .connect(new Velocity.ResponseListener() {

                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        Log.e("DATA", "online: " + response.body);
                        JsonDataLogin jsonDataLogin = new Gson().fromJson(response.body, JsonDataLogin.class);
                        Log.e(TAG, "online: " + new Gson().toJson(jsonDataLogin.getResponse()));
                        // Status and message are turned back into JSON text before use; only a
                        // status that serialises to 200 takes the success branch below.
                        status = new Gson().toJson(jsonDataLogin.getStatus());
                        message = new Gson().toJson(jsonDataLogin.getMessage());
                        // Only a 200 status clears the amount field; both branches dismiss the
                        // dialog and toast the returned message.
                        if (status.equalsIgnoreCase("200")) {
                            dialog.dismiss();
                            editTextAmount.setText("");
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onVelocityFailed(Velocity.Response error) {
                        dialog.dismiss();
                        Toast.makeText(WithdrawMoneyActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
