/*
 * Drives the new-warranty request form end to end. submit waits for the brand list from the
 * server, picks device, brand and price range, fills the customer fields, sets the invoice date
 * through the date picker and the invoice image through a faked content chooser, then taps submit.
 * The tests check a sale is paid from the wallet and confirmed on the warranty screen and card,
 * that a missing name stops the form, and that an empty wallet gets the server's refusal.
 */
package com.raldario.securemore.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;
import com.raldario.securemore.utility.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewRequestActivityTest extends AppTest {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void pick(Activity activity, int list, int position) {
        RecyclerView recycler = activity.findViewById(list);
        // A fixed measure and layout make the RecyclerView create view holders; without them
        // findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Fills the whole form (Mobile, Apple, 25001 - 50000, invoice 15 Jan 2024) and submits it. */
    private NewRequestActivity submit(String name) {
        NewRequestActivity request = start(NewRequestActivity.class);
        Spinner brands = request.findViewById(R.id.spinner_brand);
        // The brand spinner is filled from the server's reply, and its four entries mark that
        // reply as handled.
        await(() -> brands.getCount() == 4);
        // Device row 0 is "Mobile", brand position 1 is "Apple" and range row 2 is "25001 -
        // 50000", as the checks below and the card confirm.
        pick(request, R.id.recycle_device, 0);
        brands.setSelection(1);
        pick(request, R.id.recycle_price_range, 2);
        assertEquals("Mobile", text(request, R.id.text_selected_device));
        assertEquals("25001 - 50000", text(request, R.id.text_selected_range));
        type(request, R.id.edit_customer_name, name);
        type(request, R.id.edit_mobile, "9876543210");
        type(request, R.id.edit_email, "ravi@example.com");
        type(request, R.id.edit_imei, "356938035643809");
        type(request, R.id.edit_promo_code, "WELCOME100");
        click(request, R.id.text_invoice_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so 0 is January.
        date.updateDate(2024, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/01/2024", text(request, R.id.text_invoice_date));
        click(request, R.id.text_invoice_image);
        // Tapping the image field starts an ACTION_GET_CONTENT intent, and the test answers it
        // itself instead of opening a picker.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri uri = Uri.parse("content://media/invoice.jpg");
        // Three bytes are registered at the fake uri so the screen has content to read.
        shadowOf(request.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // receiveResult delivers the answer through onActivityResult as if the chooser had
        // returned this uri.
        shadowOf(request).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("invoice.jpg", text(request, R.id.text_invoice_image));
        // Returns right after submitting so each test decides what to wait for.
        click(request, R.id.button_submit);
        return request;
    }

    @Test
    public void warrantyIsSoldPaidFromTheWalletAndConfirmed() {
        logIn();
        submit("Ravi Kumar");
        Intent[] started = new Intent[1];
        // The one-element array keeps the intent the lambda popped, since nextStarted removes it
        // from the queue.
        await(() -> (started[0] = nextStarted()) != null);
        // The commission 139 is 10% of 1399 (139.9) with the fraction dropped.
        assertEquals(3740, server.wallet(1)); // 5000 - (1499 - 100) + 10% commission 139

        // The intent home received is passed on so the confirmation screen gets the sale's extras.
        WarrantyExtendedActivity done = start(WarrantyExtendedActivity.class, started[0]);
        Calendar invoice = Calendar.getInstance();
        // clear zeroes the time fields, so the invoice date is local midnight; dividing by 1000
        // gives epoch seconds.
        invoice.clear();
        invoice.set(2024, 0, 15);
        long invoiceDate = invoice.getTimeInMillis() / 1000L;
        assertEquals("Rs. 1399", text(done, R.id.tv_warranty_extention_amount));
        assertEquals("Rs. 100", text(done, R.id.tv_discount));
        // 31536000 s is 365 days and 63072000 s is 730 days, so cover runs from one year to two
        // years after the invoice date.
        assertEquals(Utils.TimeStamp.getFormattedDateFromEpoch(invoiceDate + 31536000L), text(done, R.id.tv_valid_from));
        assertEquals(Utils.TimeStamp.getFormattedDateFromEpoch(invoiceDate + 63072000L), text(done, R.id.tv_valid_till));

        click(done, R.id.tv_view_warranty_card);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar", text(card, R.id.tv_customer_name));
        assertEquals("SM1032", text(card, R.id.tv_warranty_code));
        assertEquals("Apple", text(card, R.id.tv_brand));

        click(done, R.id.tv_to_home);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void missingCustomerNameIsNotSent() throws Exception {
        logIn();
        NewRequestActivity request = submit("");
        // The name is checked only at submit, after every other field has been filled.
        assertEquals("Enter customer name", String.valueOf(error(request, R.id.edit_customer_name)));
        // Nothing is expected, so a short sleep and a looper pump give a stray request time to
        // show up.
        Thread.sleep(300);
        idle();
        assertNull(nextStarted());
        assertEquals(5000, server.wallet(1));
    }

    @Test
    public void walletTooSmallShowsTheServerMessage() {
        logIn();
        MainActivity.str_user_id = "3"; // the seeded shop with an empty wallet
        submit("Ravi Kumar");
        awaitToast();
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        // The refused sale leaves shop 3's empty wallet at 0.
        assertEquals(0, server.wallet(3));
        assertNull(nextStarted());
    }
}
