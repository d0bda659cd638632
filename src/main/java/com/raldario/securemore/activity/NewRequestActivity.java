/*
 * Collects an extended-warranty form and submits it. onCreate wires the views and listeners, shows
 * a blocking progress dialog and calls callDeviceDetails, which fills the device list, brand
 * spinner and price-range list from the server; row taps store the chosen ids in str_device_id and
 * str_range_id. The date and image pickers fill str_invoice_date and imageBytes. The submit button
 * checks the fields in a fixed order before callGenerateWarranty posts a multipart form. On status
 * 200 the reply fields are packed into a Bundle for WarrantyExtendedActivity, and this screen
 * finishes.
 */
package com.raldario.securemore.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rw.velocity.Velocity;
import com.raldario.securemore.R;
import com.raldario.securemore.adapter.DeviceAdapter;
import com.raldario.securemore.adapter.PriceRangeAdapter;
import com.raldario.securemore.model.JsonDataBrands;
import com.raldario.securemore.model.JsonDataDeviceDetails;
import com.raldario.securemore.model.JsonDataDeviceDetailsResponse;
import com.raldario.securemore.utility.ApiService;
import com.raldario.securemore.utility.FormUtils;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Sells an extended warranty: loads device types, brands and price ranges, then posts the form
 * with the invoice image and opens WarrantyExtendedActivity with the reply.
 */
public class NewRequestActivity extends AppCompatActivity {

    String TAG = NewRequestActivity.class.getSimpleName();
    RecyclerView recyclerViewDevice, recyclerViewPriceRange;
    Spinner spinnerBrand;
    TextView textViewSelectedDevice, textViewSelectedRange, textViewInvoiceDate, textViewInvoiceImage;
    EditText editTextCustomerName, editTextMobile, editTextEmail, editTextImei, editTextPromoCode;
    Button buttonSubmit;
    Dialog dialog;
    DeviceAdapter deviceAdapter;
    PriceRangeAdapter priceRangeAdapter;
    /**
     * Kept from the device-details reply so that the spinner's selected position can be mapped
     * back to a brand id at submit; it is null until that reply arrives.
     */
    List<JsonDataBrands> brands;
    /**
     * The text fields are captured when submit is tapped; str_file_name comes from the picked
     * image's URI.
     */
    String str_name, str_mobile, str_email, str_imei, str_promo_code, str_file_name;
    // Empty until picked; the invoice date is epoch seconds.
    String str_device_id = "", str_range_id = "", str_invoice_date = "";
    /**
     * Whole invoice image read into memory by onActivityResult; null means no image has been
     * picked, and submit refuses to proceed while it is null.
     */
    byte[] imageBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_request);
        Utils.setActionBar(getSupportActionBar(), "New Request");
        recyclerViewDevice = (RecyclerView) findViewById(R.id.recycle_device);
        recyclerViewPriceRange = (RecyclerView) findViewById(R.id.recycle_price_range);
        spinnerBrand = (Spinner) findViewById(R.id.spinner_brand);
        textViewSelectedDevice = (TextView) findViewById(R.id.text_selected_device);
        textViewSelectedRange = (TextView) findViewById(R.id.text_selected_range);
        textViewInvoiceDate = (TextView) findViewById(R.id.text_invoice_date);
        textViewInvoiceImage = (TextView) findViewById(R.id.text_invoice_image);
        editTextCustomerName = (EditText) findViewById(R.id.edit_customer_name);
        editTextMobile = (EditText) findViewById(R.id.edit_mobile);
        editTextEmail = (EditText) findViewById(R.id.edit_email);
        editTextImei = (EditText) findViewById(R.id.edit_imei);
        editTextPromoCode = (EditText) findViewById(R.id.edit_promo_code);
        buttonSubmit = (Button) findViewById(R.id.button_submit);
        recyclerViewDevice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewPriceRange.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // One non-cancelable progress dialog serves both network calls, and every callback of
        // either call dismisses it.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);

        textViewInvoiceDate.setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's year, month and day.
            new DatePickerDialog(this, (datePicker, year, month, day) -> {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes the time of day, so the stored value is local midnight of the
                // picked day rather than the moment the dialog was opened.
                picked.clear();
                picked.set(year, month, day);
                // Milliseconds divided by 1000 give epoch seconds as text, e.g. 86,400,000 ms
                // becomes "86400".
                str_invoice_date = "" + picked.getTimeInMillis() / 1000L;
                textViewInvoiceDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(picked.getTime()));
                // Removes the error that the submit check sets when no date is chosen.
                textViewInvoiceDate.setError(null);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        textViewInvoiceImage.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Request code 1 is the only code onActivityResult accepts.
            startActivityForResult(intent, 1);
        });

        buttonSubmit.setOnClickListener(v -> {
            if (Utils.isNetworkConnected(this)) {
                str_name = editTextCustomerName.getText().toString().trim();
                str_mobile = editTextMobile.getText().toString().trim();
                str_email = editTextEmail.getText().toString().trim();
                str_imei = editTextImei.getText().toString().trim();
                str_promo_code = editTextPromoCode.getText().toString().trim();
                // The chain stops at the first failing check, so one tap shows one error: name,
                // mobile present, mobile format, email present, email format, IMEI, device, range,
                // date, then image.
                if (str_name.isEmpty()) {
                    editTextCustomerName.setError("Enter customer name");
                } else if (str_mobile.isEmpty()) {
                    editTextMobile.setError("Enter mobile number");
                } else if (!FormUtils.checkPhoneText(str_mobile) || str_mobile.length() != 10) {
                    editTextMobile.setError("Invalid mobile number");
                } else if (str_email.isEmpty()) {
                    editTextEmail.setError(UtiliyConstants.Messages.ERROR_EMPTY_EMAIL_ID);
                } else if (!FormUtils.checkEmail(str_email)) {
                    editTextEmail.setError(UtiliyConstants.Messages.ERROR_INVALID_EMAIL_ID);
                } else if (str_imei.isEmpty()) {
                    editTextImei.setError("Enter IMEI number");
                } else if (str_device_id.isEmpty()) {
                    // Device and range are chosen from lists with no field to carry an error, so a
                    // toast reports them.
                    Toast.makeText(this, "Select device type", Toast.LENGTH_SHORT).show();
                } else if (str_range_id.isEmpty()) {
                    Toast.makeText(this, "Select price range", Toast.LENGTH_SHORT).show();
                } else if (str_invoice_date.isEmpty()) {
                    textViewInvoiceDate.setError("Select invoice date");
                } else if (imageBytes == null) {
                    textViewInvoiceImage.setError("Select invoice image");
                } else {
                    callGenerateWarranty();
                }
            } else {
                Toast.makeText(this, getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
            }
        });

        // Blocks the screen until the device details load or fail.
        dialog.show();
        callDeviceDetails();
    }

    private void callDeviceDetails() {
        // initialize creates the worker pool only on its first call; later visits to this screen
        // reuse that pool.
        Velocity.initialize(3);
        Velocity.post(UtiliyConstants.UrlLocation.USER_GET_DEVICE_DETAILS)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        Log.e(TAG, "onVelocitySuccess: " + response.body);
                        dialog.dismiss();
                        JsonDataDeviceDetails data = new Gson().fromJson(response.body, JsonDataDeviceDetails.class);
                        // Gson turns the Integer status into its JSON text, so a status of 200
                        // becomes "200" and matches; any other status shows the server's message.
                        if (new Gson().toJson(data.getStatus()).equals("200")) {
                            JsonDataDeviceDetailsResponse details = data.getResponse();

                            deviceAdapter = new DeviceAdapter(NewRequestActivity.this, getApplicationContext(), details.getDevice());
                            deviceAdapter.setOnItemClickListener((position, v) -> {
                                // str_device_id stays empty until a row is tapped, which the
                                // submit check relies on.
                                str_device_id = "" + deviceAdapter.getId(position);
                                textViewSelectedDevice.setText(deviceAdapter.getName(position));
                            });
                            recyclerViewDevice.setAdapter(deviceAdapter);

                            brands = details.getBrands();
                            List<String> brandNames = new ArrayList<>();
                            // Names are added in the same order as brands, so spinner position i
                            // corresponds to brands.get(i).
                            for (JsonDataBrands brand : brands) {
                                brandNames.add(brand.getBrand_name());
                            }
                            ArrayAdapter<String> brandAdapter = new ArrayAdapter<>(NewRequestActivity.this, android.R.layout.simple_spinner_item, brandNames);
                            brandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerBrand.setAdapter(brandAdapter);

                            priceRangeAdapter = new PriceRangeAdapter(NewRequestActivity.this, getApplicationContext(), details.getRanges());
                            priceRangeAdapter.setOnItemClickListener((position, v) -> {
                                str_range_id = "" + priceRangeAdapter.getId(position);
                                // Shows the range as "from - to", e.g. "1000 - 5000".
                                textViewSelectedRange.setText(priceRangeAdapter.getFromRange(position) + " - " + priceRangeAdapter.getToRange(position));
                            });
                            recyclerViewPriceRange.setAdapter(priceRangeAdapter);
                        } else {
                            Toast.makeText(getApplicationContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onVelocityFailed(Velocity.Response error) {
                        // Velocity calls this for non-2xx codes and for connection errors, which
                        // it reports as code -1.
                        dialog.dismiss();
                        Toast.makeText(NewRequestActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void callGenerateWarranty() {
        dialog.show();
        // A Retrofit client is built for each submission; its callback executor posts to the main
        // looper, so onResponse and onFailure can touch the dialog and show toasts.
        ApiService apiService = new Retrofit.Builder()
                .baseUrl(UtiliyConstants.UrlLocation.BASE_URL)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiService.class);
        // The image goes as the part named "invoice_image", carrying the picked file name and a
        // generic image type.
        MultipartBody.Part upload = MultipartBody.Part.createFormData("invoice_image", str_file_name,
                RequestBody.create(MediaType.parse("image/*"), imageBytes));
        // The brand id comes from the spinner position indexed into brands, which relies on the
        // matching order built in callDeviceDetails.
        String str_brand_id = "" + brands.get(spinnerBrand.getSelectedItemPosition()).getId();
        // Each text value is wrapped as its own text/plain part; the argument order must match
        // geneateWarrenty's parameter order. The user id is read from MainActivity's static field.
        apiService.geneateWarrenty(upload, text(MainActivity.str_user_id), text(str_name), text(str_mobile),
                text(str_email), text(str_imei), text(str_invoice_date), text(str_promo_code),
                text(str_device_id), text(str_brand_id), text(str_range_id))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // Success is judged by the status field inside the JSON, not by the
                            // HTTP code.
                            if (jsonObject.getInt("status") == 200) {
                                JSONObject object = jsonObject.getJSONObject("response");
                                Bundle bundle = new Bundle();
                                bundle.putString("customer_name", object.getString("customer_name"));
                                bundle.putString("imei", object.getString("imei"));
                                bundle.putString("amount", object.getString("amount"));
                                bundle.putString("discount", object.getString("discount"));
                                // The invoice date is read as a long number, and every other field
                                // as a string.
                                bundle.putLong("invoice_date", object.getLong("invoice_date"));
                                bundle.putString("brand_name", object.getString("brand_name"));
                                bundle.putString("order_number", object.getString("order_number"));
                                bundle.putString("device_name", object.getString("device_name"));
                                Intent intent = new Intent(getApplicationContext(), WarrantyExtendedActivity.class);
                                // All reply fields travel under the single extra key "data".
                                intent.putExtra("data", bundle);
                                startActivity(intent);
                                // Finishing means Back from the result screen does not return to
                                // the filled-in form.
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException | IOException e) {
                            // Parse and read errors are only printed; the dialog is already
                            // dismissed, so the screen stays usable.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        dialog.dismiss();
                        Toast.makeText(NewRequestActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private RequestBody text(String value) {
        // Wraps a form value as a plain-text multipart body.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the image-picker result (code 1) that carries a data URI; a cancelled pick
        // leaves the earlier image in place.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies in 4096-byte chunks until read returns -1; a 10,000-byte image takes
                // three reads of 4096, 4096 and 1808 bytes.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                imageBytes = out.toByteArray();
                // The last URI path segment is both the upload file name and the label shown to
                // the user.
                str_file_name = uri.getLastPathSegment();
                textViewInvoiceImage.setText(str_file_name);
                textViewInvoiceImage.setError(null);
            } catch (IOException e) {
                // If reading fails, imageBytes and the label keep their previous values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow enabled by Utils.setActionBar closes the screen.
        finish();
        return true;
    }
}
