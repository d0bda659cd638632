/*
 * Lets the user pick a start date, an end date and a transaction status, then returns them to the
 * calling screen as result extras and closes. Each date picker shows the chosen day in its text
 * view and stores the epoch-seconds value that toStamp computes for that day in a field. The start
 * date uses the start of the day and the end date uses the end of the day. The apply button reads
 * those two fields and maps the checked radio button's label to a status code. It returns all
 * three through setResult before finish, so the caller receives them in its activity-result
 * callback.
 */
package com.raldario.securemore.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldario.securemore.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FilterTransactionsActivity extends AppCompatActivity {

    String TAG = FilterTransactionsActivity.class.getSimpleName();


    Calendar calendar;
    TextView tvStartDate, tvEndDate;
    /**
     * Written by toStamp on every successful parse and read right after it to compute the
     * timestamp.
     */
    Date date;

    Button buttonApply;
    /**
     * Epoch seconds as text, set by the date pickers; they stay empty strings when no date was
     * picked, and the result then carries those empty strings.
     */
    String str_from_date = "", str_to_date = "";

    RadioGroup radioGroupStatus;

    /**
     * Scratch calendar shared by both pickers; each onDateSet overwrites its date fields before
     * reading it, so the two pickers do not affect each other's result.
     */
    private Calendar myCalendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_transactions);

        tvStartDate = (TextView) findViewById(R.id.tv_start_date);
        tvEndDate = (TextView) findViewById(R.id.tv_end_date);

        // Supplies today's year, month and day as the initial selection of both pickers.
        calendar = Calendar.getInstance();
        buttonApply = (Button) findViewById(R.id.button_apply);

        radioGroupStatus = (RadioGroup) findViewById(R.id.rg_status);


        myCalendar = Calendar.getInstance();

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerStartDate = new DatePickerDialog(FilterTransactionsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, hence the +1 for display: day 5 with
                        // monthOfYear 2 shows as 5/3/ followed by the year.
                        tvStartDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        myCalendar.set(year, monthOfYear, dayOfMonth, 0, 0);
                        Date date1 = myCalendar.getTime();
                        // Formatting to dd/MM/yyyy drops the calendar's time of day, so only the
                        // fixed time appended next sets the timestamp; the start of the range uses
                        // midnight.
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        str_from_date = "" + toStamp(format.format(date1) + " 00:00:00");
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerStartDate.show();
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DatePickerDialog datePickerEndDate = new DatePickerDialog(FilterTransactionsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        tvEndDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        myCalendar.set(year, monthOfYear, dayOfMonth, 0, 0);
                        Date date1 = myCalendar.getTime();
                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                        // The end of the range uses the last second of the chosen day, so
                        // transactions from that whole day fall inside it.
                        str_to_date = "" + toStamp(format.format(date1) + " 23:59:59");
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                datePickerEndDate.show();
            }
        });


        buttonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When nothing is checked the id is -1 and this lookup yields no button; the
                // button is only dereferenced inside the check below.
                RadioButton radioStatus = (RadioButton) findViewById(radioGroupStatus.getCheckedRadioButtonId());

                Intent intentData = new Intent();
                intentData.putExtra("from_date", str_from_date);
                intentData.putExtra("to_date", str_to_date);

                if (radioGroupStatus.getCheckedRadioButtonId() != -1) {

                    // Status codes are chosen by the button's visible label: Pending is 0, Success
                    // 1, Failure 2. A checked button with any other label adds no status extra at
                    // all, unlike the empty string sent when nothing is checked.
                    if (radioStatus.getText().toString().equals("Pending")) {
                        intentData.putExtra("status", "0");
                    } else if (radioStatus.getText().toString().equals("Success")) {
                        intentData.putExtra("status", "1");
                    } else if (radioStatus.getText().toString().equals("Failure")) {
                        intentData.putExtra("status", "2");
                    }
                } else {
                    intentData.putExtra("status", "");
                }

                // RESULT_OK with the data intent is delivered to the activity that started this
                // one, and finish closes the filter screen.
                setResult(RESULT_OK, intentData);
                finish();
            }
        });

    }

    /**
     * Parses text shaped as day/month/year followed by hours:minutes:seconds in the device's
     * default time zone and returns seconds since the epoch, dividing the milliseconds by 1000
     * with integer truncation.
     */
    public long toStamp(String dateToStr) {
        Log.e(TAG, "toStamp date: " + dateToStr);

        DateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss");
        long unixtime = 0;
        try {
            date = format.parse(dateToStr);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        unixtime = date.getTime();
        Log.e(TAG, "toStamp: " + unixtime / 1000);
        return unixtime / 1000;
    }
}
