/*
 * Drives the login screen: logInWith types an email and password into a fresh screen and taps
 * login. The tests check that a valid login stores the session and opens home, that fields are
 * checked in order before any request, that a wrong password shows the server's text without
 * logging in, and that the forgot-password link opens its screen.
 */
package com.raldario.securemore.activity;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;
import com.raldario.securemore.utility.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.raldario.securemore.utility.UtiliyConstants.CustomToast.INVALID_PASSWORD;
import static com.raldario.securemore.utility.UtiliyConstants.CustomToast.PASSWORD_EMPTY;
import static com.raldario.securemore.utility.UtiliyConstants.Messages.ERROR_EMPTY_EMAIL_ID;
import static com.raldario.securemore.utility.UtiliyConstants.Messages.ERROR_INVALID_EMAIL_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTest {

    private LoginActivity logInWith(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.edit_email, email);
        type(login, R.id.edit_password, password);
        click(login, R.id.button_login);
        return login;
    }

    @Test
    public void validLoginStoresTheSessionAndOpensHome() {
        LoginActivity login = logInWith("shop@example.com", "secret123");
        // Waiting for the screen to finish shows the reply was handled before the session is read.
        await(login::isFinishing);
        SessionManager session = new SessionManager(login);
        assertTrue(session.isLoggedIn());
        assertEquals("1", session.getId());
        // The stored balance "5000" comes from the server's login reply for user 1.
        assertEquals("5000", session.getKeyWallet());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnythingIsSent() {
        LoginActivity login = start(LoginActivity.class);
        // Each case fails at a later check: empty email, malformed email (its "abc" password would
        // also fail), empty password, then a password that is too short.
        String[][] cases = {{"", "", ERROR_EMPTY_EMAIL_ID}, {"shop", "abc", ERROR_INVALID_EMAIL_ID},
                {"shop@example.com", "", PASSWORD_EMPTY}, {"shop@example.com", "abc", INVALID_PASSWORD}};
        for (int i = 0; i < cases.length; i++) {
            type(login, R.id.edit_email, cases[i][0]);
            type(login, R.id.edit_password, cases[i][1]);
            click(login, R.id.button_login);
            // The first two cases must mark the email field and the last two the password field.
            assertEquals(cases[i][2], String.valueOf(error(login, i < 2 ? R.id.edit_email : R.id.edit_password)));
            // In case 1 the password "abc" would itself fail, so an empty password error there
            // proves checking stops at the first bad field.
            if (i < 2) assertNull(error(login, R.id.edit_password));
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        // All four cases reuse one screen, and none of them may create a session.
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        LoginActivity login = logInWith("shop@example.com", "wrong123");
        awaitToast();
        // The toast text is exactly the server's message, not a local string.
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertFalse(new SessionManager(login).isLoggedIn());
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordLinkOpensItsScreen() {
        // Clicking opens the next screen locally, without the server.
        click(start(LoginActivity.class), R.id.text_forgot_password);
        assertEquals(ForgotPasswordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
