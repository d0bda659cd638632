/*
 * Home screen that shows the user's wallet balance and opens the new-request, add-money and
 * withdraw-money screens. onCreateView binds the views, calls the session's login check, shows the
 * progress bar and starts a wallet balance request, and pulling to refresh repeats that request.
 * callWalletBalance posts the user id to the wallet endpoint. On status 200 it writes the first
 * response entry's wallet value to the screen and to the session. Every outcome hides the progress
 * bar and stops the refresh indicator.
 */
package com.raldario.securemore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rw.velocity.Velocity;
import com.raldario.securemore.R;
import com.raldario.securemore.activity.AddMoneyActivity;
import com.raldario.securemore.activity.MainActivity;
import com.raldario.securemore.activity.NewRequestActivity;
import com.raldario.securemore.activity.WithdrawMoneyActivity;
import com.raldario.securemore.utility.SessionManager;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    LinearLayout linearLayoutSecureMobile;
    SessionManager session;
    String TAG = "HomeFragment";
    TextView textViewAddMoney, textViewWithdrawMoney, textViewWalletBalance;
    ProgressBar progressBar;
    String str_wallet;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        linearLayoutSecureMobile = (LinearLayout) rootView.findViewById(R.id.linear_secure_mobile);
        textViewAddMoney = (TextView) rootView.findViewById(R.id.text_add_money);
        textViewWithdrawMoney = (TextView) rootView.findViewById(R.id.text_withdraw_money);
        textViewWalletBalance = (TextView) rootView.findViewById(R.id.text_wallet_balance);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);

        // The session is built from the root view's context, and checkLogin runs before the
        // balance request starts.
        session = new SessionManager(rootView.getContext());
        session.checkLogin();

        // Shown for the first load. Every response path, success or failure, hides it again.
        progressBar.setVisibility(View.VISIBLE);

        callWalletBalance();

        // Each of the three actions starts its activity only when Utils.isNetworkConnected reports
        // a connection; otherwise it shows the connection error toast.
        linearLayoutSecureMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(view.getContext())) {
                    startActivity(new Intent(view.getContext(), NewRequestActivity.class));
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        textViewAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(view.getContext())) {
                    startActivity(new Intent(view.getContext(), AddMoneyActivity.class));
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        textViewWithdrawMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkConnected(view.getContext())) {
                    startActivity(new Intent(view.getContext(), WithdrawMoneyActivity.class));
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.error_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A pull-to-refresh sends the same request again. The indicator is stopped in the response
        // callbacks, not here.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callWalletBalance();
            }
        });

        return rootView;
    }


    private void callWalletBalance() {
        // Called before every request, including each refresh.
        Velocity.initialize(3);
        // Sends one form field, user_id, read from MainActivity's static str_user_id.
        Velocity.post(UtiliyConstants.UrlLocation.USER_GET_WALLET_BALANCE)
                .withFormData("user_id", MainActivity.str_user_id)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        // Hidden before parsing starts, so it also goes away when the body is not
                        // valid JSON.
                        progressBar.setVisibility(View.INVISIBLE);
                        Log.e(TAG, "onVelocitySuccess: " + response.body);
                        try {
                            JSONObject jsonObject = new JSONObject(response.body);
                            int status = jsonObject.getInt("status");


                            if (status == 200) {
                                JSONArray jsonArray = jsonObject.getJSONArray("response");
                                // The loop runs once and reads only the first array element. An
                                // empty array makes getJSONObject(0) throw JSONException, which
                                // the catch below handles.
                                for (int i = 0; i < 1; i++) {
                                    JSONObject jsonResponse = jsonArray.getJSONObject(i);
                                    // The wallet value is read as an int and stored as text both
                                    // on screen and in the session; for example, 250 becomes
                                    // "250".
                                    textViewWalletBalance.setText("" + jsonResponse.getInt("wallet"));
                                    session.setWallet("" + jsonResponse.getInt("wallet"));
                                    swipeRefresh.setRefreshing(false);

                                }


                            } else {
                                swipeRefresh.setRefreshing(false);
                                // The toast is skipped when the fragment is no longer attached,
                                // because getContext would then be null.
                                if (isAdded())
                                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            // The spinner was already hidden at the start of this callback; the
                            // pull-to-refresh indicator stops here.
                            e.printStackTrace();
                            swipeRefresh.setRefreshing(false);
                            if (isAdded())
                                Toast.makeText(getContext(), getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onVelocityFailed(Velocity.Response response) {
                        // A failed request clears both indicators just like the other paths; only
                        // the toast depends on the fragment still being attached.
                        progressBar.setVisibility(View.INVISIBLE);
                        swipeRefresh.setRefreshing(false);
                        Log.e(TAG, "onVelocityFailed: " + response);
                        if (isAdded())
                            Toast.makeText(getContext(), getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
