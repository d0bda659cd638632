/*
 * Tests the passbook list and holds static helpers that TransactionsActivityTest and
 * AddMoneyActivityTest reuse, because both list screens use the same list id. The list loads 25
 * entries first and more when scrolled to the end; filters go through a separate filter screen
 * whose result restarts the list. badRepliesLeaveTheListUsable runs one failure pattern against
 * either screen, and filter drives any filter screen and hands its result back.
 */
package com.raldario.securemore.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.function.Consumer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PassbookActivityTest extends AppTest {

    static RecyclerView list(Activity activity) {
        // Package-private so the transactions and add-money tests can read the same list.
        return activity.findViewById(R.id.recycle_wallet_transactions);
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    static String row(Activity activity, int position, int id) {
        // The looper is pumped first so pending binds have run; the holder is null for rows not
        // laid out, so callers scroll there first.
        idle();
        View item = list(activity).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    /** Scrolls from the top to the last row and lets the delayed page request go out. */
    static void scrollToEnd(Activity activity) {
        // Starting from the top makes the jump to the last row an actual scroll, which the
        // screen's scroll handling reacts to.
        list(activity).scrollToPosition(0);
        idle();
        list(activity).scrollToPosition(rows(activity) - 1);
        // idleFor advances the paused main looper's clock by two seconds, so the delayed page
        // request is posted and run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * A first page that is not JSON lifts the progress dialog. A later page lost to a network error,
     * then refused by the server, is asked for again on the next scroll.
     */
    static void badRepliesLeaveTheListUsable(Class<? extends Activity> screen, int all) throws Exception {
        try (AutoCloseable down = answering("Service unavailable")) {
            start(screen);
            // The progress dialog closing shows the non-JSON reply was handled without leaving the
            // screen stuck.
            await(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        Activity activity = start(screen);
        // A new screen against the restored stub gets the normal first page of 25.
        await(() -> rows(activity) == 25);
        try (AutoCloseable down = serverDown()) {
            scrollToEnd(activity);
            String unable = RuntimeEnvironment.getApplication().getString(R.string.unable_to_load);
            // A network failure on a later page shows the unable-to-load string.
            await(() -> unable.equals(ShadowToast.getTextOfLatestToast()));
        }
        // A well-formed reply with status 500 is refused with a different toast than the network
        // failure.
        try (AutoCloseable busy = answering("{\"status\":500,\"message\":\"Busy\"}")) {
            scrollToEnd(activity);
            await(() -> "Unable to load more data".equals(ShadowToast.getTextOfLatestToast()));
        }
        scrollToEnd(activity);
        // With the stub back, the same scroll loads the rest; all is 30 for the passbook and 28
        // for transactions.
        await(() -> rows(activity) == all);
    }

    /** Filters a list screen through its filter screen, whose fields the caller sets. */
    static <F extends Activity> Intent filter(Activity screen, Class<F> filterScreen, Consumer<F> fill) {
        shadowOf(screen).clickMenuItem(R.id.filter);
        // The same started intent is used to start the filter screen and to deliver its result
        // back.
        Intent started = nextStarted();
        assertEquals(filterScreen.getName(), started.getComponent().getClassName());
        F filter = start(filterScreen, started);
        fill.accept(filter);
        click(filter, R.id.button_apply);
        // Apply must end the filter screen with RESULT_OK for its result to count.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void firstPageThenMoreOnScroll() {
        logIn();
        PassbookActivity passbook = start(PassbookActivity.class);
        // 25 of the 30 seeded entries arrive on the first page.
        await(() -> rows(passbook) == 25);
        // newest entry: i = 29, a commission (i % 4 == 1) that failed (i % 3 == 2) with order SM1008
        assertEquals("Commission Added", row(passbook, 0, R.id.tv_transaction_type));
        assertEquals("Failure", row(passbook, 0, R.id.tv_status));
        assertEquals("ORDER NO :- SM1008", row(passbook, 0, R.id.tv_order_no));

        scrollToEnd(passbook);
        // The second page adds the remaining 5.
        await(() -> rows(passbook) == 30);
    }

    @Test
    public void badRepliesLeaveThePassbookUsable() throws Exception {
        logIn();
        badRepliesLeaveTheListUsable(PassbookActivity.class, 30);
    }

    @Test
    public void filterRestartsTheListWithMatchingEntries() {
        logIn();
        PassbookActivity passbook = start(PassbookActivity.class);
        await(() -> rows(passbook) == 25);
        Intent result = filter(passbook, FilterPassbookActivity.class, f -> {
            click(f, R.id.rb_money_added);
            click(f, R.id.rb_success);
        });
        // Money added maps to type "gateway" and success to status "1" in the result extras.
        assertEquals("gateway", result.getStringExtra("type"));
        assertEquals("1", result.getStringExtra("status"));
        // gateway (i % 4 == 0) and success (i % 3 == 1): i = 4, 16, 28
        await(() -> rows(passbook) == 3);
        assertEquals("Money Added", row(passbook, 0, R.id.tv_transaction_type));
        assertEquals("Success", row(passbook, 0, R.id.tv_status));
    }

    @Test
    public void dateRangeWithoutEntriesShowsTheServerMessage() {
        logIn();
        PassbookActivity passbook = start(PassbookActivity.class);
        await(() -> rows(passbook) == 25);
        Intent result = filter(passbook, FilterPassbookActivity.class, f -> {
            pickDate(f, R.id.tv_start_date, 2023, 5, 1);
            pickDate(f, R.id.tv_end_date, 2023, 5, 2);
        });
        ZoneId zone = ZoneId.systemDefault();
        // Picker month 5 is June; the start date becomes local midnight and the end date 23:59:59
        // of that day, both as epoch seconds in strings.
        assertEquals("" + LocalDate.of(2023, 6, 1).atStartOfDay(zone).toEpochSecond(), result.getStringExtra("from_date"));
        assertEquals("" + LocalDate.of(2023, 6, 2).atTime(23, 59, 59).atZone(zone).toEpochSecond(),
                result.getStringExtra("to_date"));
        // No status was chosen, so the status extra is empty.
        assertEquals("", result.getStringExtra("status"));
        await(() -> passbook.findViewById(R.id.text_not_found).getVisibility() == View.VISIBLE);
        assertEquals("No transactions found", text(passbook, R.id.text_not_found));
        // The earlier 25 rows are cleared, not kept under the message.
        assertEquals(0, rows(passbook));
    }

    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month passed in is zero-based, as DatePickerDialog expects.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
