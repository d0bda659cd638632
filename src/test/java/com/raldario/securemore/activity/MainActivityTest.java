/*
 * Tests the home screen, launched through the package's launch intent as from the launcher.
 * Covered: a visitor without a session is sent to login; the wallet balance is shown from the
 * server and refreshed after a withdrawal; shortcuts and menu items open their screens; logout
 * clears the session. Two server-failure cases check the unable-to-load toast and that a balance
 * request failing after the screen is destroyed does not crash the app.
 */
package com.raldario.securemore.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.raldario.securemore.AppTest;
import com.raldario.securemore.R;
import com.raldario.securemore.utility.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    private MainActivity launch() {
        // Unlike start, launch does not pump the looper after setup; each test awaits what it
        // needs.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.raldario.securemore");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void newUserIsSentToLogin() {
        launch();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeShowsTheWalletAndRefreshesIt() throws Exception {
        logIn();
        MainActivity main = launch();
        // The balance the server sends is both shown and written back into the session.
        await(() -> text(main, R.id.text_wallet_balance).equals("5000"));
        assertEquals("5000", new SessionManager(main).getKeyWallet());

        WithdrawMoneyActivity withdraw = start(WithdrawMoneyActivity.class);
        type(withdraw, R.id.et_amount, "1000");
        click(withdraw, R.id.button_proceed);
        // The withdrawal goes through its own screen; 5000 - 1000 = 4000 on the server before home
        // refreshes.
        await(() -> server.wallet(1) == 4000);

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh);
        // Refreshing is turned on first so the test can see the activity turn it off when the
        // reply arrives.
        swipe.setRefreshing(true);
        // The listener is read by reflection and called directly to stand for a pull-to-refresh
        // gesture.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> text(main, R.id.text_wallet_balance).equals("4000"));
        assertFalse(swipe.isRefreshing());
        assertEquals("4000", new SessionManager(main).getKeyWallet());
    }

    @Test
    public void shortcutsAndMenuOpenTheirScreens() {
        logIn();
        MainActivity main = launch();
        // Parallel arrays: the view at index i must open the screen at index i.
        int[] views = {R.id.linear_secure_mobile, R.id.text_add_money, R.id.text_withdraw_money};
        Class<?>[] shortcuts = {NewRequestActivity.class, AddMoneyActivity.class, WithdrawMoneyActivity.class};
        for (int i = 0; i < views.length; i++) {
            click(main, views[i]);
            assertEquals(shortcuts[i].getName(), nextStarted().getComponent().getClassName());
        }
        int[] items = {R.id.menu_passbook, R.id.menu_transactions, R.id.menu_ranking};
        Class<?>[] screens = {PassbookActivity.class, TransactionsActivity.class, LeaderBoardActivity.class};
        for (int i = 0; i < items.length; i++) {
            // clickMenuItem routes the item through the activity's menu handling as a real tap
            // would.
            shadowOf(main).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logoutClearsTheSessionAndShowsLogin() {
        logIn();
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        assertFalse(new SessionManager(main).isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Home finishes as well, so logout leaves only the login screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void stoppedServerShowsUnableToLoad() throws Exception {
        logIn();
        // With no server on the port the balance request fails, and closing the block restarts the
        // stub.
        try (AutoCloseable down = serverDown()) {
            launch();
            awaitToast();
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_load),
                    ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void leavingHomeBeforeTheBalanceFailsKeepsTheAppAlive() throws Exception {
        logIn();
        try (AutoCloseable down = serverDown();
             ServerSocket held = new ServerSocket(port(), 50, InetAddress.getLoopbackAddress())) {
            // The accept timeout makes the test fail after ten seconds instead of hanging if no
            // request arrives.
            held.setSoTimeout(10000);
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
            View spinner = home.get().findViewById(R.id.progressbar);
            // The screen is destroyed while its balance request is still pending.
            home.pause().stop().destroy();
            // Accepting and closing the connection makes the pending request fail only now, after
            // destroy; closing the socket frees the port so the stub can restart.
            held.accept().close();
            held.close();
            // The spinner was captured before destroy; it turning invisible shows the failure
            // callback ran on the dead screen without crashing.
            await(() -> spinner.getVisibility() == View.INVISIBLE);
        }
    }
}
