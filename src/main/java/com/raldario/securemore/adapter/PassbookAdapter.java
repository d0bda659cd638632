/*
 * Shows a user's passbook transactions in a RecyclerView and supports paging with a loading row at
 * the end. The adapter keeps its own list; add and addAll append entries and notify each
 * insertion. addLoadingFooter appends an empty placeholder and sets a flag, so getItemViewType
 * reports the last position as LOADING and onCreateViewHolder inflates a progress row for it.
 * removeLoadingFooter clears the flag and drops that last entry. Real rows are bound from each
 * transaction's order number, reference, amount, type codes, epoch date and status code.
 */
package com.raldario.securemore.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.securemore.R;
import com.raldario.securemore.model.JsonDataPassbookResponseTransactions;
import com.raldario.securemore.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class PassbookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private Context context;
    private Activity activity;
    /**
     * True while the last list entry is the loading placeholder rather than a transaction.
     */
    private boolean isLoadingAdded = false;
    private ArrayList<JsonDataPassbookResponseTransactions> arraylist;

    public PassbookAdapter(Activity activity, Context context, List<JsonDataPassbookResponseTransactions> transactionList) {
        this.context = context;
        this.activity = activity;
        // Copies the given entries into a new list the adapter owns, so later changes to the
        // caller's list do not alter what is shown.
        this.arraylist = new ArrayList<>();
        this.arraylist.addAll(transactionList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View itemView = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(itemView);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View itemView = inflater.inflate(R.layout.list_item_passbook, parent, false);
        viewHolder = new PassbookVH(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only real rows are bound here; the loading placeholder gets a LoadingVH, so its empty
        // fields are never read.
        if (holder instanceof PassbookVH) {
            final JsonDataPassbookResponseTransactions transactions = arraylist.get(position);
            // A blank or whitespace-only order number shows Not Available. The amount below goes
            // through intValue, which drops any fraction, so 250.75 appears as Rs. 250.
            if (transactions.getOrder_number().trim().length() > 0) {
                ((PassbookVH) holder).textViewOrderNo.setText("ORDER NO :- " + transactions.getOrder_number());
            } else {
                ((PassbookVH) holder).textViewOrderNo.setText("ORDER NO :- Not Available");
            }
            ((PassbookVH) holder).textViewReferenceNo.setText("REF NO :- " + transactions.getRef_no());
            ((PassbookVH) holder).textViewAmount.setText("Rs. " + transactions.getAmount().intValue());
            // The type codes gateway, commission, warrenty and request map to their labels; any
            // other code leaves the text from the layout.
            if (transactions.getTranscation_type().equalsIgnoreCase("gateway")) {
                ((PassbookVH) holder).textViewType.setText("Money Added");
            } else if (transactions.getTranscation_type().equalsIgnoreCase("commission")) {
                ((PassbookVH) holder).textViewType.setText("Commission Added");
            } else if (transactions.getTranscation_type().equalsIgnoreCase("warrenty")) {
                ((PassbookVH) holder).textViewType.setText("Paid for Warrenty");
            } else if (transactions.getTranscation_type().equalsIgnoreCase("request")) {
                ((PassbookVH) holder).textViewType.setText("Money Withdraw");
            }
            // Any type other than credit, compared ignoring case, shows the withdraw icon and
            // hides the add icon.
            if (transactions.getType().equalsIgnoreCase("credit")) {
                ((PassbookVH) holder).imageViewAddMoney.setVisibility(View.VISIBLE);
                ((PassbookVH) holder).imageViewWithdrawMoney.setVisibility(View.INVISIBLE);
            } else {
                ((PassbookVH) holder).imageViewAddMoney.setVisibility(View.INVISIBLE);
                ((PassbookVH) holder).imageViewWithdrawMoney.setVisibility(View.VISIBLE);
            }
            // Datetime holds epoch text, which is parsed as a long and formatted by Utils. An
            // empty value leaves the date view as inflated.
            if (!transactions.getDatetime().isEmpty()) {
                ((PassbookVH) holder).textViewDate.setText(Utils.TimeStamp.getFormattedDateTimeFromEpoch(Long.parseLong(transactions.getDatetime())));
            }
            if (!transactions.getStatus().isEmpty()) {
                // Status codes 2, 1 and 0 map to Failure in red, Success in the primary colour and
                // Pending in yellow. Other codes leave the status view unchanged.
                if (transactions.getStatus().equalsIgnoreCase("2")) {
                    ((PassbookVH) holder).textViewStatus.setText("Failure");
                    ((PassbookVH) holder).textViewStatus.setTextColor(context.getResources().getColor(R.color.red));
                } else if (transactions.getStatus().equalsIgnoreCase("1")) {
                    ((PassbookVH) holder).textViewStatus.setText("Success");
                    ((PassbookVH) holder).textViewStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                } else if (transactions.getStatus().equalsIgnoreCase("0")) {
                    ((PassbookVH) holder).textViewStatus.setText("Pending");
                    ((PassbookVH) holder).textViewStatus.setTextColor(context.getResources().getColor(R.color.yellow));
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        return arraylist == null ? 0 : arraylist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the footer, and only while the flag is set. The next page
        // should therefore be appended after removeLoadingFooter, or the placeholder ends up
        // mid-list.
        return (position == arraylist.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public long getItemId(int position) {
        return (position == arraylist.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(JsonDataPassbookResponseTransactions transaction) {
        arraylist.add(transaction);
        // Notifies a single insertion at the new last index, so addAll of n items sends n separate
        // notifications.
        notifyItemInserted(arraylist.size() - 1);
    }

    public void addAll(List<JsonDataPassbookResponseTransactions> transactionList) {
        for (JsonDataPassbookResponseTransactions transaction : transactionList) {
            add(transaction);
        }
    }

    public void clearAll() {
        // Empties the list without notifying the RecyclerView, so the caller has to trigger a
        // refresh afterwards.
        arraylist.clear();
    }

    public int getCount() {
        return arraylist.size();
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        // The flag is set before adding, so the placeholder's position is already treated as
        // LOADING when the insertion is notified.
        add(new JsonDataPassbookResponseTransactions());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Call this only after addLoadingFooter, since the last entry is taken to be the
        // placeholder; on an empty list getItem(-1) throws IndexOutOfBoundsException.
        int position = arraylist.size() - 1;
        JsonDataPassbookResponseTransactions item = getItem(position);
        if (item != null) {
            arraylist.remove(position);
            notifyItemRemoved(position);
        }
    }

    public JsonDataPassbookResponseTransactions getItem(int position) {
        return arraylist.get(position);
    }

    class PassbookVH extends RecyclerView.ViewHolder {
        TextView textViewReferenceNo, textViewStatus, textViewDate, textViewType, textViewAmount, textViewOrderNo;
        ImageView imageViewAddMoney, imageViewWithdrawMoney;

        private PassbookVH(View itemView) {
            super(itemView);
            // Holders are never recycled, so each row starts from freshly inflated views, and
            // fields that onBindViewHolder leaves unset cannot carry over from another
            // transaction.
            setIsRecyclable(false);
            textViewReferenceNo = (TextView) itemView.findViewById(R.id.tv_reference_no);
            textViewAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            textViewType = (TextView) itemView.findViewById(R.id.tv_transaction_type);
            textViewDate = (TextView) itemView.findViewById(R.id.tv_date);
            textViewStatus = (TextView) itemView.findViewById(R.id.tv_status);
            textViewOrderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
            imageViewAddMoney = (ImageView) itemView.findViewById(R.id.img_add_money);
            imageViewWithdrawMoney = (ImageView) itemView.findViewById(R.id.img_withdraw_money);
        }
    }

    /**
     * Holds the progress row inflated for the footer and has nothing to bind.
     */
    class LoadingVH extends RecyclerView.ViewHolder {
        LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
