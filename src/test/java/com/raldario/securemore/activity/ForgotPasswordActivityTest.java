/*
 * Drives the forgot-password screen without logging in: submit types an email and taps submit. The
 * tests check that a known address closes the screen with the server's message, an unknown one
 * keeps it open with the server's error, and a malformed one stops at the field error.
 */
package com.raldario.securemore.activity;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;
import com.raldario.securemore.utility.UtiliyConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgotPasswordActivityTest extends AppTest {

    private ForgotPasswordActivity submit(String email) {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.edit_email, email);
        click(forgot, R.id.btn_submit);
        return forgot;
    }

    @Test
    public void knownEmailClosesTheScreenWithTheServerMessage() {
        ForgotPasswordActivity forgot = submit("shop@example.com");
        // The screen finishing is taken as the sign that the success reply was handled.
        await(forgot::isFinishing);
        // The screen shows the message through Gson.toJson, so it arrives in quotes.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Password reset link sent to your email"));
    }

    @Test
    public void unknownEmailKeepsTheScreenOpen() {
        ForgotPasswordActivity forgot = submit("nobody@example.com");
        awaitToast();
        // contains rather than equals, because the message arrives wrapped in quotes.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Email is not registered"));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void invalidEmailIsNotSent() {
        ForgotPasswordActivity forgot = submit("shop@");
        assertEquals(UtiliyConstants.Messages.ERROR_INVALID_EMAIL_ID, String.valueOf(error(forgot, R.id.edit_email)));
        // No dialog of any kind is taken as the sign that no request went out.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
