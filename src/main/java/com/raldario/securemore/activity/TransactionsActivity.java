/*
 * Shows a paged list of transaction logs fetched from the server, using the same layout as the
 * passbook list, and lets the user filter it by dates and status. onCreate sets up the list and a
 * progress dialog, fetches page one with callTransactions, then attaches a scroll listener. On
 * each scroll-triggered load, that listener waits one second and fetches the next page while more
 * rows remain. Each successful response appends rows, records the server's total, and moves
 * page_no and scrool_count forward. A filter result from FilterTransactionsActivity resets all
 * paging state and reloads from page one with the dialog shown.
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
import com.raldario.securemore.adapter.TransactionsAdapter;
import com.raldario.securemore.model.JsonDataTransaction;
import com.raldario.securemore.model.JsonDataTransactionResponse;
import com.raldario.securemore.model.Transactions;
import com.raldario.securemore.utility.PaginationScrollListener;
import com.raldario.securemore.utility.UtiliyConstants;
import com.raldario.securemore.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionsActivity extends AppCompatActivity {
    private String TAG = TransactionsActivity.class.getSimpleName();
    RecyclerView recyclerView;
    TextView textViewNotFound;
    LinearLayoutManager manager;
    TransactionsAdapter adapter;
    List<Transactions> list;
    Dialog dialog;
    /**
     * totelcount is the server's total_transactions, and scrool_count is 25 times the number of
     * pages loaded. More pages are requested only while scrool_count < totelcount.
     */
    int totelcount=0;
    int scrool_count=0;
    /**
     * page_no is the page sent in the next request, starting at 1, and it only moves forward on a
     * status 200 response.
     */
    int page_no=1;
    /**
     * isLoading is raised in loadMoreItems and lowered by the response callbacks. The scroll
     * listener sees it through isLoading().
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    String str_message;
    ProgressBar progressBarMore;
    /**
     * These are the filters posted with each request, empty until a filter result arrives.
     */
    String from_date="",to_date="",status="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passbook);
        Utils.setActionBar(getSupportActionBar(),"Transactions");
        dialog =new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_progress);
        // Cannot be dismissed by the user. All callback paths dismiss it.
        dialog.setCancelable(false);
        textViewNotFound=(TextView)findViewById(R.id.text_not_found);
        recyclerView=(RecyclerView)findViewById(R.id.recycle_wallet_transactions);
        progressBarMore=(ProgressBar)findViewById(R.id.more_progress);
        // Shared with the adapter. onActivityResult clears it together with the adapter when
        // filters change.
        list=new ArrayList<>();
        manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(recyclerView.getContext(),DividerItemDecoration.VERTICAL);
        adapter=new TransactionsAdapter(this,getApplicationContext(), list);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The dialog is shown before the first request.
        dialog.show();
        callTransactions();
        implementScrollListener();
    }
    private void implementScrollListener() {
        recyclerView.addOnScrollListener(new PaginationScrollListener(manager) {
            @Override
            protected void loadMoreItems() {
                // Raised before the one-second delay so that isLoading() already returns true
                // while the delay runs.
                isLoading = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: call page no = "+page_no );
                        // Example with 30 total rows: page 1 makes scrool_count 25, and 25 < 30,
                        // so page 2 is fetched. After that the count is 50 and loading stops.
                        if (scrool_count<totelcount) {
                            progressBarMore.setVisibility(View.VISIBLE);
                            callTransactions();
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
    private void callTransactions() {
        Velocity.initialize(3);
        // Posts user_id from MainActivity, the current page and three filters, with no transaction
        // type field. A null filter is sent as the text "null".
        Velocity.post(UtiliyConstants.UrlLocation.USER_GET_TRANSACTION_LOGS)
                .withFormData("user_id",MainActivity.str_user_id)
                .withFormData("pageno",""+page_no)
                .withFormData("from_date",""+from_date)
                .withFormData("to_date",""+to_date)
                .withFormData("status",""+status)
                .connect(new Velocity.ResponseListener() {
                    @Override
                    public void onVelocitySuccess(Velocity.Response response) {
                        Log.e(TAG, "onVelocitySuccess: "+response.body );
                        try {
                            // "message" and "status" are read from a plain JSONObject first. If
                            // either key is missing or the body is not JSON, JSONException sends
                            // control to the catch block.
                            JSONObject jsonObject=new JSONObject(response.body);
                            str_message=jsonObject.getString("message");
                            int status=jsonObject.getInt("status");
                            if (status==200){
                                // Only a status 200 body is mapped with Gson onto
                                // JsonDataTransaction, and its transactions are appended after the
                                // existing rows.
                                JsonDataTransaction transactionData=new Gson().fromJson(response.body,JsonDataTransaction.class);
                                JsonDataTransactionResponse transactionResponse=transactionData.getResponse();
                                adapter.addAll(transactionResponse.getTransactions());
                                dialog.dismiss();
                                progressBarMore.setVisibility(View.GONE);
                                textViewNotFound.setVisibility(View.GONE);
                                totelcount= transactionResponse.getTotal_transactions();
                                // Counts a fixed 25 rows per page, whatever number arrived, then
                                // moves on to the next page number.
                                scrool_count=scrool_count+25;
                                page_no++;
                                isLoading=false;
                            }else {
                                // After the first page, existing rows stay and a toast reports the
                                // failure. On the first page, the server message is shown in place
                                // of the list.
                                if (page_no!=1){
                                    progressBarMore.setVisibility(View.GONE);
                                    dialog.dismiss();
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
                        // A network failure on a later page keeps the rows. On the first page it
                        // shows unable_to_load in the empty view, and both cases toast the same
                        // text.
                        if (page_no!=1) {
                            dialog.dismiss();
                            progressBarMore.setVisibility(View.GONE);
                            isLoading=false;
                        }else {
                            textViewNotFound.setText(getResources().getString(R.string.unable_to_load));
                            textViewNotFound.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                        Toast.makeText(TransactionsActivity.this, getResources().getString(R.string.unable_to_load), Toast.LENGTH_SHORT).show();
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
            // The toolbar home button closes the screen, like onSupportNavigateUp.
            case android.R.id.home:
                finish();
                break;
            case R.id.filter:
                Intent intent=new Intent(TransactionsActivity.this, FilterTransactionsActivity.class);
                // Code 100 is the value onActivityResult checks for.
                startActivityForResult(intent,100);
                break;

        }
        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is applied only for request 100 with RESULT_OK. Any other result leaves the
        // current list and paging as they are.
        if (requestCode==100&&resultCode==RESULT_OK){
            from_date=data.getStringExtra("from_date");
            to_date=data.getStringExtra("to_date");
            status=data.getStringExtra("status");
            Log.e(TAG, "onActivityResult: from="+from_date+",to = "+to_date );
            // Unlike the passbook screen, this shows the blocking dialog again for the filtered
            // reload.
            dialog.show();
            // Reset before callTransactions so the request carries pageno=1 and the results do not
            // append to the old list.
            totelcount=0;
            scrool_count=0;
            page_no=1;
            isLoading=false;
            isLastPage=false;
            // The backing list and the adapter are both emptied, then notifyDataSetChanged redraws
            // the now empty list before the reload.
            list.clear();
            adapter.clearAll();
            adapter.notifyDataSetChanged();
            callTransactions();
        }
    }
}
