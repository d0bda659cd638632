/*
 * Collects passbook filters and hands them back to the caller as extras with RESULT_OK. Two date
 * pickers store their picks as Unix-second strings: the start of the start day and the last second
 * of the end day. On Apply, the checked status and type radio buttons are mapped from their labels
 * to codes. Filters that were not set are returned as empty strings.
 */
package com.raldario.securemore.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldario.securemore.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FilterPassbookActivity extends AppCompatActivity {

    String TAG = FilterPassbookActivity.class.getSimpleName();
    TextView tvStartDate, tvEndDate;
    Calendar calendar;
    Button buttonApply;
    RadioGroup radioGroupStatus, radioGroupType;
    /**
     * Both dates stay "" until picked and are passed through unchanged on Apply.
     */
    String str_from_date = "";
    String str_to_date = "";
    /**
     * Shared by both pickers; each callback resets the year, month, day, hour and minute before
     * reading it.
     */
    private Calendar myCalendar;
    Date date;


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_passbook);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);

        calendar = Calendar.getInstance();
        buttonApply = findViewById(R.id.button_apply);
        radioGroupStatus = findViewById(R.id.rg_status);
        radioGroupType = findViewById(R.id.rg_type);

        myCalendar = Calendar.getInstance();

        tvStartDate.setOnClickListener(view -> {

            // Both pickers open on the date of the activity's creation. The month from the picker
            // is zero-based, so the label adds 1.
            DatePickerDialog datePickerStartDate = new DatePickerDialog(this, (datePicker, year, month, day) -> {
                tvStartDate.setText("" + day + "/" + (month + 1) + "/" + year);
                myCalendar.set(year, month, day, 0, 0);
                Date pickedDate = myCalendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                // The picked day is formatted as dd/MM/yyyy and given a midnight time, so the
                // stored value is the start of that day in the device time zone.
                str_from_date = "" + toStamp(formatter.format(pickedDate)+" 00:00:00");
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerStartDate.show();

        });
        tvEndDate.setOnClickListener(view -> {

            DatePickerDialog datePickerEndDate = new DatePickerDialog(this, (datePicker, year, month, day) -> {
                tvEndDate.setText("" + day + "/" + (month + 1) + "/" + year);
                myCalendar.set(year, month, day, 0, 0);
                Date pickedDate = myCalendar.getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                // Using 23:59:59 makes the range include the whole end day.
                str_to_date = "" + toStamp(formatter.format(pickedDate)+" 23:59:59");
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerEndDate.show();
        });

        buttonApply.setOnClickListener(v -> {
            // With nothing checked the id is -1 and the lookup gives null. These views are only
            // read after the -1 checks below.
            RadioButton radioStatus = findViewById(radioGroupStatus.getCheckedRadioButtonId());
            RadioButton radioType = findViewById(radioGroupType.getCheckedRadioButtonId());
            Intent intent = new Intent();
            intent.putExtra("from_date", str_from_date);
            intent.putExtra("to_date", str_to_date);
            // Pending maps to "0", Success to "1" and Failure to "2". With no choice the status is
            // "", and a checked label that matches none of these adds no status extra.
            if (radioGroupStatus.getCheckedRadioButtonId() != -1) {
                if (radioStatus.getText().toString().equals("Pending")) {
                    intent.putExtra("status", "0");
                } else if (radioStatus.getText().toString().equals("Success")) {
                    intent.putExtra("status", "1");
                } else if (radioStatus.getText().toString().equals("Failure")) {
                    intent.putExtra("status", "2");
                }
            } else {
                intent.putExtra("status", "");
            }

            // Matching is done on the visible label text, so renaming a radio label in the layout
            // stops its type from being sent.
            if (radioGroupType.getCheckedRadioButtonId() != -1) {
                if (radioType.getText().toString().equals("Money Added"))
                    intent.putExtra("type", "gateway");
                else if (radioType.getText().toString().equals("Commission Added"))
                    intent.putExtra("type", "commission");
                else if (radioType.getText().toString().equals("Money Withdraw"))
                    intent.putExtra("type", "request");
                else if (radioType.getText().toString().equals("Paid for Warrenty"))
                    intent.putExtra("type", "warrenty");
            } else {
                intent.putExtra("type", "");
            }
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * Parses the text in the default time zone and returns milliseconds divided by 1000, truncated
     * to whole seconds.
     */
    public long toStamp(String sDate) {
        Log.e(TAG, "toStamp date: " + sDate);
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        try {
            date = dateFormat.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long unixTime = date.getTime();
        Log.e(TAG, "toStamp: " + unixTime / 1000L);

        return unixTime / 1000L;
    }



}
