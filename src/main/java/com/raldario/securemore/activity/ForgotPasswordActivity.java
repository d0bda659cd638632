/*
 * Collects an email address, checks it locally and posts it to the forgot-password endpoint,
 * showing a non-cancelable progress dialog while the request runs. The click handler validates
 * first: connectivity, then emptiness, then format. Only then does it show the dialog and call
 * callForgot. Its success and failure callbacks both dismiss the dialog and report a message in a
 * toast, and a status of 200 also closes the screen.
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
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

public class ForgotPasswordActivity extends AppCompatActivity {

    EditText editTextEmailId;
    Button buttonSubmit;
    String status, message, stringEmailId;
    String TAG = "ForgotPasswordActivity";

    /**
     * Progress spinner built once in onCreate and reused, using the dialog_progress layout with a
     * transparent window and no title.
     */
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Utils.setActionBar(getSupportActionBar(), "Forgot Password");

        editTextEmailId = (EditText) findViewById(R.id.edit_email);
        buttonSubmit = (Button) findViewById(R.id.btn_submit);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        // Not cancelable, so the user cannot dismiss it while waiting; each callback path has to
        // dismiss it itself.
        dialog.setCancelable(false);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection nothing is validated and only the connection error toast
                // appears.
                if (Utils.isNetworkConnected(getApplicationContext())) {
                    stringEmailId = editTextEmailId.getText().toString().trim();

                    // Only the first failing check sets an error on the field, so empty input
                    // never reaches the format check.
                    if (stringEmailId.isEmpty()) {
                        editTextEmailId.setError(UtiliyConstants.Messages.ERROR_EMPTY_EMAIL_ID);
                    } else if (!FormUtils.checkEmail(stringEmailId)) {
                        editTextEmailId.setError(UtiliyConstants.Messages.ERROR_INVALID_EMAIL_ID);
                    } else {
                        dialog.show();
                        callForgot();
                    }
                }else {
                    Toast.makeText(ForgotPasswordActivity.this,getResources().getString(R.string.error_connection),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void callForgot() {

        Velocity.initialize(3);

        // Sends the trimmed address as the email form field; the listener runs once the request
        // completes or fails.
        Velocity.post(UtiliyConstants.UrlLocation.USER_FORGOT)
                .withFormData("email",stringEmailId)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        Log.e("DATA", "online: " + response.body);

                        JsonDataLogin forgotEmailIdData = new Gson().fromJson(response.body, JsonDataLogin.class);
                        Log.e(TAG, "online: " + new Gson().toJson(forgotEmailIdData.getResponse()));

                        // Status and message are turned back into JSON text with Gson, so a
                        // numeric status of 200 becomes the text 200 that the comparison below
                        // expects; the message is shown as its JSON text.
                        status = new Gson().toJson(forgotEmailIdData.getStatus());
                        message = new Gson().toJson(forgotEmailIdData.getMessage());
                        if (status.equalsIgnoreCase("200")) {

                            dialog.dismiss();
                            finish();
                            // The toast uses the application context, so it still shows after this
                            // activity has finished.
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onVelocityFailed(Velocity.Response error) {
                        dialog.dismiss();
                        Toast.makeText(ForgotPasswordActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
