/*
 * Tests the transactions list with the passbook helpers: 25 warranties first and the rest on
 * scroll, a tapped row opening its warranty card, the same bad-reply pattern as the passbook, and
 * a pending filter that restarts the list. User 1 has 28 warranties, newest first.
 */
package com.raldario.securemore.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.raldario.securemore.activity.PassbookActivityTest.badRepliesLeaveTheListUsable;
import static com.raldario.securemore.activity.PassbookActivityTest.filter;
import static com.raldario.securemore.activity.PassbookActivityTest.list;
import static com.raldario.securemore.activity.PassbookActivityTest.row;
import static com.raldario.securemore.activity.PassbookActivityTest.rows;
import static com.raldario.securemore.activity.PassbookActivityTest.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TransactionsActivityTest extends AppTest {

    @Test
    public void pagesOnScrollAndATapShowsTheWarrantyCard() {
        logIn();
        TransactionsActivity transactions = start(TransactionsActivity.class);
        // The first page holds 25 of user 1's 28 warranties.
        await(() -> rows(transactions) == 25);
        // newest first: warranty j = 27 of user 1 is "Customer 28"
        assertEquals("Customer 28", row(transactions, 0, R.id.tv_customer_name));

        scrollToEnd(transactions);
        // The second page adds 3; scrolling to row 27 makes that oldest row's holder exist before
        // it is read.
        await(() -> rows(transactions) == 28);
        list(transactions).scrollToPosition(27);
        // The oldest warranty, j = 0, is last and named "Customer 1".
        assertEquals("Customer 1", row(transactions, 27, R.id.tv_customer_name));

        // Tapping a row opens a dialog card for that warranty, here the one with code SM1001.
        list(transactions).findViewHolderForAdapterPosition(27).itemView.performClick();
        idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("Customer 1", ((TextView) card.findViewById(R.id.tv_customer_name)).getText().toString());
        assertEquals("SM1001", ((TextView) card.findViewById(R.id.tv_warranty_code)).getText().toString());
        // The cancel image closes the card.
        card.findViewById(R.id.img_cancel).performClick();
        assertFalse(card.isShowing());
    }

    @Test
    public void badRepliesLeaveTheTransactionsUsable() throws Exception {
        logIn();
        // 28 is the full count once every page has loaded.
        badRepliesLeaveTheListUsable(TransactionsActivity.class, 28);
    }

    @Test
    public void pendingFilterRestartsTheListWithPendingWarranties() {
        logIn();
        TransactionsActivity transactions = start(TransactionsActivity.class);
        await(() -> rows(transactions) == 25);
        // Pending maps to status "0", and unset dates come back as empty strings.
        Intent result = filter(transactions, FilterTransactionsActivity.class, f -> click(f, R.id.rb_pending));
        assertEquals("0", result.getStringExtra("status"));
        assertEquals("", result.getStringExtra("from_date"));
        assertEquals("", result.getStringExtra("to_date"));
        // pending when (j / 2) % 3 == 0: j = 0, 1, 6, 7, 12, 13, 18, 19, 24, 25; newest is j = 25
        await(() -> rows(transactions) == 10);
        // Names are "Customer " + (j + 1), so j = 25 gives "Customer 26".
        assertEquals("Customer 26", row(transactions, 0, R.id.tv_customer_name));
        assertEquals("Pending", row(transactions, 0, R.id.tv_status));
    }
}
