/*
 * Fetches the ranking for the signed-in user and shows it as a header plus a list. onCreate wires
 * the views, shows a non-cancelable progress dialog and immediately calls callApi, which posts the
 * user id. On a status of 200 it fills the header from the user's own rank data and hands the
 * whole response to RankingAdapter for the list. The ranking container stays hidden until that
 * success path makes it visible, while any other status or a failed request only dismisses the
 * dialog and shows a toast. ordinal supplies the English suffix shown next to the rank number.
 */
package com.raldario.securemore.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rw.velocity.Velocity;
import com.raldario.securemore.R;
import com.raldario.securemore.adapter.RankingAdapter;
import com.raldario.securemore.model.JsonDataRanking;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

public class LeaderBoardActivity extends AppCompatActivity {

    /**
     * Container for the ranking content; it becomes visible only after a successful response.
     */
    RelativeLayout relativeLayout;
    RecyclerView recyclerView;
    RankingAdapter adapter;

    TextView textViewRank, textViewRankTag, textViewTransCount, textViewName;
    String status, message, TAG = "LeaderBoardActivity";
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        Utils.setActionBar(getSupportActionBar(), "Ranking");

        relativeLayout = (RelativeLayout) findViewById(R.id.relative_ranking);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_ranking);

        textViewRank = (TextView) findViewById(R.id.text_rank);
        textViewRankTag = (TextView) findViewById(R.id.text_rank_tag);
        textViewTransCount = (TextView) findViewById(R.id.text_trans_count);
        textViewName = (TextView) findViewById(R.id.text_business_name);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        // Shown before the request starts, so callApi's callbacks are responsible for dismissing
        // it.
        dialog.show();

        callApi();
    }

    private void callApi() {

        Velocity.initialize(3);

        Velocity.post(UtiliyConstants.UrlLocation.USER_RANKING)
                .withFormData("user_id", MainActivity.str_user_id)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        Log.e("DATA", "online: " + response.body);

                        JsonDataRanking rankingData = new Gson().fromJson(response.body, JsonDataRanking.class);
                        Log.e(TAG, "online: " + new Gson().toJson(rankingData.getResponse()));

                        // Gson re-encodes the status, so a numeric 200 compares equal to the text
                        // 200.
                        status = new Gson().toJson(rankingData.getStatus());
                        message = new Gson().toJson(rankingData.getMessage());
                        if (status.equalsIgnoreCase("200")) {

                            // A rank of -1 stands for no rank: the number shows as two dashes and
                            // the suffix label is hidden instead of asking ordinal for a suffix.
                            if (rankingData.getResponse().getUser_rank_data().getRank() == -1) {
                                textViewRank.setText("--");
                                textViewRankTag.setVisibility(View.GONE);
                            } else {
                                textViewRank.setText("" + rankingData.getResponse().getUser_rank_data().getRank());
                                textViewRankTag.setText(ordinal(rankingData.getResponse().getUser_rank_data().getRank()));
                            }

                            textViewName.setText(rankingData.getResponse().getUser_rank_data().getCompany_name());
                            textViewTransCount.setText("" + rankingData.getResponse().getUser_rank_data().getTranscount());

                            // The layout manager and divider are created on each successful
                            // response and give a vertical, non-reversed list.
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayout.VERTICAL, false);
                            recyclerView.setLayoutManager(layoutManager);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                                    recyclerView.getContext(),
                                    DividerItemDecoration.VERTICAL
                            );

                            // The adapter receives the complete response object rather than only a
                            // list, so it decides which rows to draw.
                            adapter = new RankingAdapter(LeaderBoardActivity.this, getApplicationContext(), rankingData.getResponse());
                            recyclerView.setAdapter(adapter);
                            recyclerView.addItemDecoration(dividerItemDecoration);
                            dialog.dismiss();

                            // Revealed only after the header and list are filled, so the user
                            // never sees the empty fields.
                            relativeLayout.setVisibility(View.VISIBLE);
                        } else {
                            dialog.dismiss();
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onVelocityFailed(Velocity.Response error) {
                        dialog.dismiss();
                        Toast.makeText(LeaderBoardActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Returns the English ordinal suffix for i: numbers whose last two digits are 11, 12 or 13
     * take th, and otherwise the last digit indexes the table. For example 1 gives st, 22 gives
     * nd, 103 gives rd, 112 gives th because 112 % 100 is 12, and 40 gives th.
     */
    public String ordinal(int i) {
        String[] sufixes = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return "th";
            default:
                // Last digits 0 and 4 through 9 map to th; only 1, 2 and 3 have their own
                // suffixes.
                return sufixes[i % 10];

        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
