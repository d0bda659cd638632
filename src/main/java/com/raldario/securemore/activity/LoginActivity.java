/*
 * Signs a user in with email and password and, on success, stores the returned profile in the
 * session and moves on to MainActivity. The login button checks connectivity, then validates the
 * fields in order and stops at the first failure: email empty, email format, password empty,
 * password length. Only a fully valid form shows the progress dialog and calls callLogin.
 * callLogin posts the credentials and parses the reply with org.json; a 200 status saves the first
 * user record through SessionManager and replaces this screen with the dashboard. Other statuses,
 * malformed JSON and request failures each end in a toast.
 */
package com.raldario.securemore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rw.velocity.Velocity;
import com.raldario.securemore.R;
import com.raldario.securemore.utility.FormUtils;
import com.raldario.securemore.utility.SessionManager;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    Button buttonLogin;
    EditText editTextPssword, editTextEmailId;
    /**
     * Built with the application context in onCreate and written only when a login succeeds.
     */
    SessionManager session;
    String status, message, TAG = "Login";
    TextView textViewForgotPassword;
    Dialog dialog;
    /**
     * Trimmed field values captured on click; callLogin reads them, so they must be set before it
     * runs.
     */
    String stringEmailId, stringPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        buttonLogin = (Button) findViewById(R.id.button_login);
        editTextEmailId = (EditText) findViewById(R.id.edit_email);
        editTextPssword = (EditText) findViewById(R.id.edit_password);
        // Password input types render in a monospace font by default; resetting to
        // Typeface.DEFAULT makes this field use the same default font as the email field.
        editTextPssword.setTypeface(Typeface.DEFAULT);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        // Non-cancelable, so it stays up until a response or failure callback dismisses it.
        dialog.setCancelable(false);
        textViewForgotPassword = (TextView) findViewById(R.id.text_forgot_password);
        session = new SessionManager(getApplicationContext());

        textViewForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the reset screen requires a connection here, and the reset screen checks
                // again before it sends.
                if (Utils.isNetworkConnected(LoginActivity.this)) {
                    Intent intent = new Intent(getApplicationContext(), ForgotPasswordActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonLogin.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                if (Utils.isNetworkConnected(LoginActivity.this)) {
                    stringEmailId = editTextEmailId.getText().toString().trim();
                    // Trimming means leading or trailing spaces typed in the password are never
                    // sent.
                    stringPassword = editTextPssword.getText().toString().trim();

                    if (stringEmailId.isEmpty()) {
                        editTextEmailId.setError(UtiliyConstants.Messages.ERROR_EMPTY_EMAIL_ID);
                    } else if (!FormUtils.checkEmail(stringEmailId)) {
                        editTextEmailId.setError(UtiliyConstants.Messages.ERROR_INVALID_EMAIL_ID);
                    } else if (stringPassword.isEmpty()) {
                        // Password checks run only after the email passes both of its checks, so
                        // at most one field shows an error per tap.
                        editTextPssword.setError(UtiliyConstants.CustomToast.PASSWORD_EMPTY);
                    } else if (!FormUtils.checkMinPasswordLength(stringPassword)) {
                        editTextPssword.setError(UtiliyConstants.CustomToast.INVALID_PASSWORD);
                    } else {
                        dialog.show();

                        callLogin();
                    }
                } else {

                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callLogin() {

        Velocity.initialize(3);

        // Posts three form fields: a fixed deviceID value and the trimmed email and password.
        Velocity.post(UtiliyConstants.UrlLocation.USER_LOGIN)
                .withFormData("deviceID", "adffsf")
                .withFormData("email", stringEmailId)
                .withFormData("password", stringPassword)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        // Dismissed before parsing so that every outcome below, including a JSON
                        // error, leaves the spinner closed.
                        dialog.dismiss();
                        Log.e(TAG, "onVelocitySuccess: " + response.body);



                        // A missing key, a non-integer status or an empty "response" array throws
                        // JSONException. The exception is logged and the user sees unable_to_load.
                        try {
                            JSONObject jsonObject = new JSONObject(response.body);

                            // The status is read as an integer here, unlike the Gson text
                            // comparison used on the other screens.
                            if (jsonObject.getInt("status") == 200) {

                                JSONArray jsonArray = jsonObject.getJSONArray("response");

                                // only the first user entry is used
                                for (int i = 0; i < 1; i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    Log.e(TAG, "onVelocitySuccess: " + "company" + object.getString("company_name"));
                                    // Wallet is read as an integer and stored as text, and all
                                    // other fields are stored as strings. Arguments are read
                                    // before the call, so a missing key aborts before anything is
                                    // written to the session.
                                    session.createLoginSession(object.getString("id"), "" + object.getInt("wallet"), object.getString("name"),
                                            object.getString("email"), object.getString("company_name"), object.getString("gstin"),
                                            object.getString("mobile"), object.getString("address"), object.getString("account_number"),
                                            object.getString("bank_name"), object.getString("commission"));
                                    // The dashboard is started and this activity finished, so
                                    // going back from the dashboard does not return to the login
                                    // form.
                                    Intent dashboardIntent = new Intent(getApplicationContext(), MainActivity.class);
                                    startActivity(dashboardIntent);
                                    finish();
                                }


                            } else {
                                dialog.dismiss();
                                // The server's own message text is shown for any non-200 status.
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void onVelocityFailed(Velocity.Response error) {
                        dialog.dismiss();
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
