/*
 * Shows a paged list of wallet log entries fetched from the server and lets the user narrow it
 * through a filter screen. onCreate builds the list and a blocking progress dialog, requests the
 * first page with callWallet, then attaches a scroll listener whose loadMoreItems asks for the
 * next page after a one-second delay. callWallet posts the current page number and the filter
 * values. Its callback appends the returned rows, advances page_no and scrool_count, and clears
 * isLoading. onActivityResult stores new filter values, resets the paging state and the list, and
 * starts again from page one.
 */
package com.raldario.securemore.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.rw.velocity.Velocity;
import com.raldario.securemore.R;
import com.raldario.securemore.adapter.PassbookAdapter;
import com.raldario.securemore.model.JsonDataPassbook;
import com.raldario.securemore.model.JsonDataPassbookResponse;
import com.raldario.securemore.model.JsonDataPassbookResponseTransactions;
import com.raldario.securemore.utility.PaginationScrollListener;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassbookActivity extends AppCompatActivity {
    private String TAG = PassbookActivity.class.getSimpleName();
    RecyclerView recyclerView;
    TextView textViewNotFound;
    LinearLayoutManager manager;
    PassbookAdapter adapter;
    List<JsonDataPassbookResponseTransactions> jsonDataPassbookResponses;
    Dialog dialog;
    /**
     * totelcount holds total_transactions from the latest successful page, and scrool_count counts
     * the rows taken as loaded, 25 per page. Together they decide whether a scroll triggers
     * another request.
     */
    int totelcount=0;
    int scrool_count=0;
    /**
     * Next page to request, starting at 1. callWallet sends it, and only a status 200 response
     * advances it, so a page that failed is asked for again on the next load.
     */
    int page_no=1;
    /**
     * Set by loadMoreItems and cleared by the response callbacks. The scroll listener reads it
     * through isLoading().
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    String str_message;
    ProgressBar progressBarMore;
    /**
     * Filter values sent with every request. They stay empty strings until the filter screen
     * returns a result.
     */
    String status="",type="",from_date="",to_date="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook);
        Utils.setActionBar(getSupportActionBar(),"Passbook");
        textViewNotFound=(TextView)findViewById(R.id.text_not_found);
        recyclerView=(RecyclerView)findViewById(R.id.recycle_wallet_transactions);
        dialog=new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        // The user cannot dismiss this. Every callback path dismisses it.
        dialog.setCancelable(false);
        progressBarMore=(ProgressBar)findViewById(R.id.more_progress);
        // The adapter is built on this same list, and onActivityResult clears both the list and
        // the adapter's contents when a filter is applied.
        jsonDataPassbookResponses=new ArrayList<>();
        manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(recyclerView.getContext(),DividerItemDecoration.VERTICAL);
        adapter=new PassbookAdapter(this,getApplicationContext(), jsonDataPassbookResponses);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The dialog is shown before the first request goes out.
        dialog.show();
        callWallet();
        implementScrollListener();
    }
    private void implementScrollListener() {
        recyclerView.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                // Set at once, before the delay, so isLoading() reports true for the whole
                // one-second wait and during the request that follows.
                isLoading = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: call page no = "+page_no );
                        // Example with 60 total rows: after page 1 scrool_count is 25, and after
                        // page 2 it is 50, so pages 2 and 3 are fetched. After page 3 it is 75, 75
                        // < 60 fails, and no further call is made.
                        if (scrool_count<totelcount) {
                            progressBarMore.setVisibility(View.VISIBLE);
                            callWallet();
                        }
                    }
                }, 1000);

            }

            @Override
            public int getTotalPageCount() {
                return 1;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }
    private void callWallet() {
        Velocity.initialize(3);
        // Sends user_id from MainActivity's static field, the current page and the four filters.
        // Prefixing with "" turns a null filter into the text "null".
        Velocity.post(UtiliyConstants.UrlLocation.USER_GET_WALLET_LOGS)
                .withFormData("user_id",MainActivity.str_user_id)
                .withFormData("pageno",""+page_no)
                .withFormData("from_date",""+from_date)
                .withFormData("to_date",""+to_date)
                .withFormData("status",""+status)
                .withFormData("transcation_type",""+type)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        Log.e(TAG, "onVelocitySuccess: "+response.body );
                        try {
                            // The body is first read as a plain JSONObject only to get "message"
                            // and "status". A missing key or a non-JSON body throws JSONException
                            // and lands in the catch below.
                            JSONObject jsonObject=new JSONObject(response.body);
                            str_message=jsonObject.getString("message");
                            int status=jsonObject.getInt("status");
                            if (status==200){
                                // Only on status 200 is the whole body mapped with Gson onto
                                // JsonDataPassbook, and its transactions are appended to the rows
                                // already shown.
                                JsonDataPassbook passbook=new Gson().fromJson(response.body,JsonDataPassbook.class);
                                JsonDataPassbookResponse passbookResponse=passbook.getResponse();
                                adapter.addAll(passbookResponse.getTransactions());
                                dialog.dismiss();
                                progressBarMore.setVisibility(View.GONE);
                                textViewNotFound.setVisibility(View.GONE);
                                // The total is refreshed from every page. scrool_count then grows
                                // by a fixed 25, whatever number of rows this page held.
                                totelcount= passbookResponse.getTotal_transactions();
                                scrool_count=scrool_count+25;
                                page_no++;
                                isLoading=false;
                            }else {
                                // If page_no is above 1, earlier rows are on screen, so only a
                                // toast is shown. On the first page, the server's message replaces
                                // the list in textViewNotFound.
                                if (page_no!=1){
                                    dialog.dismiss();
                                    progressBarMore.setVisibility(View.GONE);
                                    Toast.makeText(getApplicationContext(), "Unable to load more data", Toast.LENGTH_SHORT).show();
                                    isLoading=false;
                                }else {
                                    textViewNotFound.setText(str_message);
                                    textViewNotFound.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                    Toast.makeText(getApplicationContext(), str_message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dialog.dismiss();
                            progressBarMore.setVisibility(View.GONE);
                            isLoading=false;
                        }
                    }
                    @Override
                    public void onVelocityFailed(Velocity.Response error) {
                        // Network failure follows the same split as a non-200 status: after the
                        // first page the list stays, while on the first page the unable_to_load
                        // text fills the empty view.
                        if (page_no!=1) {
                            dialog.dismiss();
                            progressBarMore.setVisibility(View.GONE);
                            isLoading=false;
                        }else {
                            textViewNotFound.setText(getResources().getString(R.string.unable_to_load));
                            textViewNotFound.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                        Toast.makeText(PassbookActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
                    }

                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar home button finishes the activity, the same as onSupportNavigateUp.
            case android.R.id.home:
                finish();
                break;
            case R.id.filter:
                Intent intent=new Intent(PassbookActivity.this, FilterPassbookActivity.class);
                // Request code 100 ties this launch to the check in onActivityResult.
                startActivityForResult(intent,100);
                break;

        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 100 resets anything. A cancelled filter screen leaves the
        // list and paging untouched.
        if (requestCode==100&&resultCode==RESULT_OK){
            // getStringExtra returns null for an absent extra, and that null is then sent as
            // "null" by callWallet.
            status=data.getStringExtra("status");
            type=data.getStringExtra("type");
            from_date=data.getStringExtra("from_date");
            to_date=data.getStringExtra("to_date");
            Log.e(TAG, "onActivityResult: from="+from_date+",to = "+to_date+",status = "+status+",type = "+type );
            // Paging goes back to its starting values before callWallet, so the request carries
            // pageno=1 and the new rows replace the old ones instead of being appended.
            totelcount=0;
            scrool_count=0;
            page_no=1;
            isLoading=false;
            isLastPage=false;
            jsonDataPassbookResponses.clear();
            adapter.clearAll();
            adapter.notifyDataSetChanged();
            callWallet();
        }
    }
}
