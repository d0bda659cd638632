/*
 * Drives the withdraw screen against the in-process stub server as user 1, whose wallet the first
 * test shows starts at 5000. Each test submits an amount through the withdraw helper, then checks
 * the field error, the toast or the server's state.
 */
package com.raldario.securemore.activity;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.raldario.securemore.activity.PassbookActivityTest.row;
import static com.raldario.securemore.activity.PassbookActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WithdrawMoneyActivityTest extends AppTest {

    /**
     * Logs in, opens the screen, types the amount and presses proceed in one go. It returns the
     * activity so that a test can submit again from the same screen.
     */
    private WithdrawMoneyActivity withdraw(String amount) {
        logIn();
        WithdrawMoneyActivity withdraw = start(WithdrawMoneyActivity.class);
        type(withdraw, R.id.et_amount, amount);
        click(withdraw, R.id.button_proceed);
        return withdraw;
    }

    @Test
    public void amountIsCheckedAndKeeps500InTheWallet() {
        // With a 5000 wallet, 4600 would leave 400, which is below the 500 minimum the app keeps,
        // so it is rejected in the form.
        String[][] cases = {{"", "Enter the amount"}, {"12a", "Invalid amount"}, {"0", "Enter valid amount"},
                {"4600", "Minimum 500 should be requried in account"}};
        for (String[] c : cases) {
            assertEquals(c[1], String.valueOf(error(withdraw(c[0]), R.id.et_amount)));
        }
        // No dialog and an unchanged 5000 show that none of the four amounts reached the server.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5000, server.wallet(1));
    }

    @Test
    public void validAmountIsWithdrawn() {
        WithdrawMoneyActivity withdraw = withdraw("1000");
        awaitToast();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Withdraw request placed"));
        assertEquals("", text(withdraw, R.id.et_amount));
        // The stub lowers the wallet only for a withdrawal sent with success status, so 4000 also
        // shows which status the app sends.
        assertEquals(4000, server.wallet(1));
    }

    @Test
    public void eachWithdrawalHasItsOwnTransactionId() {
        WithdrawMoneyActivity withdraw = withdraw("1000");
        // Waiting for 4000 before the second submit keeps the two requests in order.
        await(() -> server.wallet(1) == 4000);
        type(withdraw, R.id.et_amount, "1000");
        click(withdraw, R.id.button_proceed);
        await(() -> server.wallet(1) == 3000);
        PassbookActivity passbook = start(PassbookActivity.class);
        // 25 is the stub's page size, so this waits for a full first page.
        await(() -> rows(passbook) == 25);
        assertEquals("Money Withdraw", row(passbook, 1, R.id.tv_transaction_type));
        // The stub lists wallet entries newest first and stores transaction_id as it is sent.
        // Different reference numbers therefore show that the app made a new id for each
        // withdrawal.
        assertNotEquals(row(passbook, 0, R.id.tv_reference_no), row(passbook, 1, R.id.tv_reference_no));
    }
}
