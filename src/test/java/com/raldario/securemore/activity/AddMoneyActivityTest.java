/*
 * Exercises the wallet top-up screen: proceed logs in, types an amount and taps proceed, and pay
 * feeds a payment result straight into onActivityResult in place of the payment SDK. The tests
 * check amount validation, that a failed result changes nothing, and that a successful one credits
 * the server wallet, toasts, opens home and shows up in the passbook.
 */
package com.raldario.securemore.activity;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AddMoneyActivityTest extends AppTest {

    /**
     * Each call logs in again and starts a fresh screen, so loop cases share no field state.
     */
    private AddMoneyActivity proceed(String amount) {
        logIn();
        AddMoneyActivity add = start(AddMoneyActivity.class);
        type(add, R.id.et_amount, amount);
        click(add, R.id.button_proceed);
        return add;
    }

    private static void pay(AddMoneyActivity add, TransactionResponse.TransactionStatus status) {
        // The response carries only a status and an empty JSON object "{}" as its payload.
        add.onActivityResult(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, Activity.RESULT_OK, new Intent()
                .putExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, new TransactionResponse(status, "{}")));
    }

    @Test
    public void amountIsChecked() {
        // Cases in order: empty, non-numeric and zero, each paired with the field error it must
        // show.
        String[][] cases = {{"", "Enter the amount"}, {"12a", "Invalid amount"}, {"0", "Enter valid amount"}};
        for (String[] c : cases) {
            AddMoneyActivity add = proceed(c[0]);
            assertEquals(c[1], String.valueOf(error(add, R.id.et_amount)));
        }
        // No toast at all shows that validation stopped every case before the payment step.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void paymentStandInAndFailedPaymentCreditNothing() throws Exception {
        AddMoneyActivity add = proceed("250");
        assertEquals("Payments are not available in this build", ShadowToast.getTextOfLatestToast());
        pay(add, TransactionResponse.TransactionStatus.FAILED);
        // Nothing is expected here, so there is nothing to await: the looper is pumped, then 300
        // ms gives any stray request time to land before the checks.
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(5000, server.wallet(1));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted());
    }

    @Test
    public void successfulPaymentCreditsTheWalletAndOpensHome() {
        AddMoneyActivity add = proceed("250");
        // This clears the toast left by proceeding, so awaitToast waits for the one from the
        // payment reply.
        ShadowToast.reset();
        pay(add, TransactionResponse.TransactionStatus.SUCCESSFUL);
        awaitToast();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Money added to wallet"));
        // 5000 seeded plus 250 added gives 5250.
        assertEquals(5250, server.wallet(1));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        PassbookActivity passbook = start(PassbookActivity.class);
        // The new top-up is the newest entry, so it is row 0.
        await(() -> PassbookActivityTest.rows(passbook) > 0);
        assertEquals("Money Added", PassbookActivityTest.row(passbook, 0, R.id.tv_transaction_type));
        assertEquals("Rs. 250", PassbookActivityTest.row(passbook, 0, R.id.tv_amount));
    }
}
