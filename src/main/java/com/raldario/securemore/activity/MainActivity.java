/*
 * Reads the logged-in user's id from SessionManager into a static field that other screens read
 * (NewRequestActivity sends it with each warranty request). It shows HomeFragment on first
 * creation and routes menu items to the passbook, transactions and leaderboard screens or to
 * logout.
 */
package com.raldario.securemore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.raldario.securemore.R;
import com.raldario.securemore.fragment.HomeFragment;
import com.raldario.securemore.utility.SessionManager;

/**
 * Launcher: holds the logged-in user's id for the other screens and shows HomeFragment.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Static, so other activities read it without a reference to this one; it is refreshed from
     * the session on every onCreate.
     */
    public static String str_user_id;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        session = new SessionManager(getApplicationContext());
        str_user_id = session.getId();
        // Only on a fresh start: after recreation the fragment manager restores HomeFragment
        // itself, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_passbook:
                startActivity(new Intent(this, PassbookActivity.class));
                break;
            case R.id.menu_transactions:
                startActivity(new Intent(this, TransactionsActivity.class));
                break;
            case R.id.menu_ranking:
                startActivity(new Intent(this, LeaderBoardActivity.class));
                break;
            case R.id.menu_logout:
                session.logoutUser();
                // Finishing after logoutUser removes this screen from the back stack.
                finish();
                break;
        }
        // Returns true for every item, including ids not listed, so each menu event is reported as
        // handled.
        return true;
    }
}
