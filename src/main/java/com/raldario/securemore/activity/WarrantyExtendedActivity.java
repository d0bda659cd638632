/*
 * Shows a confirmation of an extended warranty from values passed in the launching intent: the
 * amount and the discount, plus two dates computed from the invoice date. A "view warranty card"
 * tap opens a full-screen dialog with the customer, IMEI, brand and order details. Both the home
 * text and the back key start MainActivity and close this screen.
 */
package com.raldario.securemore.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.securemore.R;
import com.raldario.securemore.utility.Utils;

public class WarrantyExtendedActivity extends Activity implements View.OnClickListener {
    TextView tvViewWarrantyCard, textViewHome, textViewAmount, textViewDiscount, textViewValidFrom, textViewValidTill;
    /**
     * Filled once in onCreate from the "data" bundle and read again whenever the warranty card
     * dialog is opened.
     */
    Long invoiceDate;
    String stringBrandName, stringImeiNo, stringOrderNo, stringDeviceName, stringAmount, stringDiscount, stringCustName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_extended);
        // The launching intent must carry a "data" bundle. Without it, getBundleExtra returns null
        // and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("data");
        stringCustName = bundle.getString("customer_name");
        stringImeiNo = bundle.getString("imei");
        stringAmount = bundle.getString("amount");
        stringDiscount = bundle.getString("discount");
        // Bundle.getLong returns 0 when "invoice_date" is absent, so both computed dates then
        // start from 0.
        invoiceDate = bundle.getLong("invoice_date");
        stringBrandName = bundle.getString("brand_name");
        stringOrderNo = bundle.getString("order_number");
        stringDeviceName = bundle.getString("device_name");
        tvViewWarrantyCard = (TextView) findViewById(R.id.tv_view_warranty_card);
        textViewHome = (TextView) findViewById(R.id.tv_to_home);
        textViewAmount = (TextView) findViewById(R.id.tv_warranty_extention_amount);
        textViewDiscount = (TextView) findViewById(R.id.tv_discount);
        textViewValidFrom = (TextView) findViewById(R.id.tv_valid_from);
        textViewValidTill = (TextView) findViewById(R.id.tv_valid_till);
        tvViewWarrantyCard.setOnClickListener(this);
        textViewHome.setOnClickListener(this);

        // Amount and discount are shown exactly as passed, with the "Rs. " prefix.
        textViewAmount.setText("Rs. " + stringAmount);
        textViewDiscount.setText("Rs. " + stringDiscount);
        // The valid-from value is invoiceDate + 31536000, and valid-till adds 63072000, exactly
        // twice that offset. For example, invoiceDate 1000 passes 31537000 and 63073000 to the
        // formatter.
        textViewValidFrom.setText(Utils.TimeStamp.getFormattedDateFromEpoch(invoiceDate + 31536000L));
        textViewValidTill.setText(Utils.TimeStamp.getFormattedDateFromEpoch(invoiceDate + 63072000L));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_home:
                onBackPressed();
                break;
            case R.id.tv_view_warranty_card:
                // A new dialog is built on every tap and is closed only by its cancel image.
                final Dialog dialog = new Dialog(view.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_warranty_card);
                dialog.show();
                Window window = dialog.getWindow();
                // The size is set after show() so the dialog fills the screen instead of wrapping
                // its content.
                if (window != null) {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                ImageView imgCancel = (ImageView) dialog.findViewById(R.id.img_cancel);
                TextView textViewName = (TextView) dialog.findViewById(R.id.tv_customer_name);
                TextView textViewImei = (TextView) dialog.findViewById(R.id.tv_card_no);
                TextView textViewBrand = (TextView) dialog.findViewById(R.id.tv_brand);
                TextView textViewAmount = (TextView) dialog.findViewById(R.id.tv_amount);
                TextView textViewOrderNo = (TextView) dialog.findViewById(R.id.tv_warranty_code);
                TextView textViewValidTill = (TextView) dialog.findViewById(R.id.tv_valid_till);
                textViewName.setText(stringCustName);
                textViewImei.setText(stringImeiNo);
                textViewBrand.setText(stringBrandName);
                // This field is filled with the same computed date as valid-from on the main
                // screen.
                textViewAmount.setText(Utils.TimeStamp.getFormattedDateFromEpoch(invoiceDate + 31536000L));
                textViewOrderNo.setText(stringOrderNo);
                textViewValidTill.setText(Utils.TimeStamp.getFormattedDateFromEpoch(invoiceDate + 63072000L));
                imgCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the screen that launched this one. It starts MainActivity and
        // finishes this activity, and the home text takes the same path through onClick.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
