/*
 * Shows transaction records in a RecyclerView, with an optional loading row at the end for paging.
 * The adapter keeps its own ArrayList of the records. add, addAll, addLoadingFooter and
 * removeLoadingFooter change that list and notify the view, and getItemViewType uses the
 * isLoadingAdded flag to decide whether the last position is the loading row. onBindViewHolder
 * fills a row from its record and picks an icon by device name and a label and colour by status.
 * It also installs a click listener that opens a full-screen dialog with that record's
 * warranty-card details. Only the last position is ever treated as the footer, so the footer has
 * to stay at the end while it is shown.
 */
package com.raldario.securemore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldario.securemore.R;
import com.raldario.securemore.model.Transactions;
import com.raldario.securemore.utility.RecycleViewItemClickListener;
import com.raldario.securemore.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransactionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A separate list filled from the constructor argument, so add and clearAll never change the
     * caller's list.
     */
    private ArrayList<Transactions> arraylist;
    private Context context;
    private Activity activity;

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder switches on them.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;

    /**
     * True while the last list entry is the empty placeholder record added by addLoadingFooter.
     */
    private boolean isLoadingAdded = false;

    public TransactionsAdapter(Activity activity, Context context, List<Transactions> transactionList) {
        this.context = context;
        this.activity = activity;
        arraylist = new ArrayList<>();
        arraylist.addAll(transactionList);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than ITEM or LOADING, but getItemViewType only
        // returns those two.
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
        View itemView = inflater.inflate(R.layout.list_item_transactions, parent, false);
        viewHolder = new TransactionsVH(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LoadingVH rows fail this check and get no data bound.
        if (holder instanceof TransactionsVH) {
            Transactions transactions = arraylist.get(position);
            ((TransactionsVH) holder).textViewCustomerName.setText(transactions.getName());
            ((TransactionsVH) holder).textViewAmount.setText("Rs. " + transactions.getAmount());
            ((TransactionsVH) holder).textViewRange.setText(transactions.getFrom_range() + "-" + transactions.getTo_range());
            ((TransactionsVH) holder).textViewDate.setText(Utils.TimeStamp.getFormattedDateTimeFromEpoch(transactions.getDatetime()));
            ((TransactionsVH) holder).textViewModel.setText(transactions.getBrand_name());

            // Device names compare case-insensitively. A name other than the three leaves the
            // image view as it was, which on a recycled holder is whatever the holder last showed.
            if (transactions.getDevice_name().equalsIgnoreCase("Mobile")) {
                ((TransactionsVH) holder).imageView.setImageResource(R.drawable.icon_mobile);
            } else if (transactions.getDevice_name().equalsIgnoreCase("Laptop")) {
                ((TransactionsVH) holder).imageView.setImageResource(R.drawable.icon_laptop);
            } else if (transactions.getDevice_name().equalsIgnoreCase("Tablet")) {
                ((TransactionsVH) holder).imageView.setImageResource(R.drawable.icon_tablet);
            }

            // Status 2 shows Failure in red, 1 shows Success in the primary colour and 0 shows
            // Pending in yellow. Any other value leaves the text and colour unchanged.
            if (transactions.getStatus() == 2) {
                ((TransactionsVH) holder).textViewStatus.setText("Failure");
                ((TransactionsVH) holder).textViewStatus.setTextColor(context.getResources().getColor(R.color.red));

            } else if (transactions.getStatus() == 1) {
                ((TransactionsVH) holder).textViewStatus.setText("Success");
                ((TransactionsVH) holder).textViewStatus.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else if (transactions.getStatus() == 0) {
                ((TransactionsVH) holder).textViewStatus.setText("Pending");
                ((TransactionsVH) holder).textViewStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            }


            ((TransactionsVH) holder).setClickListener(new RecycleViewItemClickListener() {
                // The listener is replaced on every bind and captures this bind's record, so the
                // dialog shows the record last bound to the holder; the position argument is not
                // used.
                @Override
                public void onClick(View view, int position, boolean isLongClick) {
                    if (getItemCount() > 0) {
                        Log.e("TAG", "onClick: ");
                        // A new dialog is built on each click from the clicked view's context. It
                        // has no title bar and a transparent window background, so only the dialog
                        // layout's own content is drawn.
                        final Dialog dialog = new Dialog(view.getContext());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setContentView(R.layout.dialog_warranty_card);
                        dialog.show();

                        // Runs after show(), so the window exists when it is stretched to fill the
                        // screen both ways.
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                        }

                        // These lookups search the dialog's content layout, not the row, although
                        // some ids are the same as the row layout's.
                        ImageView imgCancel = (ImageView) dialog.findViewById(R.id.img_cancel);
                        TextView textViewName = (TextView) dialog.findViewById(R.id.tv_customer_name);
                        TextView textViewImei = (TextView) dialog.findViewById(R.id.tv_card_no);
                        TextView textViewBrand = (TextView) dialog.findViewById(R.id.tv_brand);
                        TextView textViewAmount = (TextView) dialog.findViewById(R.id.tv_amount);
                        TextView textViewOrderNo = (TextView) dialog.findViewById(R.id.tv_warranty_code);
                        TextView textViewValidTill = (TextView) dialog.findViewById(R.id.tv_valid_till);
                        ImageView imageViewIcon = (ImageView) dialog.findViewById(R.id.img_mobile);

                        textViewName.setText(transactions.getName());
                        textViewImei.setText(transactions.getImei());
                        textViewBrand.setText(transactions.getBrand_name());
                        // one year (365 days) in seconds after the invoice date
                        textViewAmount.setText(Utils.TimeStamp.getFormattedDateFromEpoch(transactions.getInvoice_date() + 31536000L));
                        // order_number is already text; the "" prefix shows a missing one as "null".
                        textViewOrderNo.setText("" + transactions.getOrder_number());
                        // two years (730 days) in seconds after the invoice date
                        textViewValidTill.setText(Utils.TimeStamp.getFormattedDateFromEpoch(transactions.getInvoice_date() + 63072000L));

                        // Uses the same case-insensitive device-name match as the row, but picks
                        // the white icon variants.
                        if (transactions.getDevice_name().equalsIgnoreCase("Mobile")) {
                            imageViewIcon.setImageResource(R.drawable.icon_white_mobile);
                        } else if (transactions.getDevice_name().equalsIgnoreCase("Laptop")) {
                            imageViewIcon.setImageResource(R.drawable.icon_white_laptop);
                        } else if (transactions.getDevice_name().equalsIgnoreCase("Tablet")) {
                            imageViewIcon.setImageResource(R.drawable.icon_white_tablet);
                        }
                        // Dismisses the dialog captured from the enclosing click handler.
                        imgCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });


                    }
                }
            });


        }
    }

    @Override
    public int getItemCount() {
        // Reports zero rather than throwing if the list is null.
        return arraylist == null ? 0 : arraylist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be LOADING, and only while the flag is set. For example, 10
        // records plus a footer give a size of 11: position 10 is LOADING and 0 to 9 are ITEM.
        return (position == arraylist.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Appends at the end and notifies only that new last position.
     */
    public void add(Transactions transaction) {
        arraylist.add(transaction);
        notifyItemInserted(arraylist.size() - 1);
    }

    /**
     * Adds the records one by one, so the view gets one insert notification per record.
     */
    public void addAll(List<Transactions> transactionList) {
        for (Transactions result : transactionList) {
            add(result);
        }
    }

    /**
     * Empties the list without notifying the RecyclerView, so the caller has to refresh the view
     * itself.
     */
    public void clearAll() {
        arraylist.clear();
    }

    /**
     * The flag is set before the add, so the new last position is already reported as LOADING when
     * the view asks. The footer is an empty Transactions record.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new Transactions());
    }

    /**
     * Clears the flag and removes the last entry, assuming it is the footer. On an empty list,
     * getItem(-1) throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;

        int position = arraylist.size() - 1;
        Transactions item = getItem(position);

        if (item != null) {
            arraylist.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Transactions getItem(int position) {
        return arraylist.get(position);
    }


    /**
     * Holder for a data row. It looks up its views once and forwards clicks on the whole row to
     * the listener set during binding.
     */
    class TransactionsVH extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView textViewCustomerName, textViewAmount, textViewRange, textViewDate, textViewModel, textViewStatus;
        private ImageView imageView;
        private RecycleViewItemClickListener recycleViewItemClickListener;

        private TransactionsVH(View itemView) {
            super(itemView);

            textViewCustomerName = (TextView) itemView.findViewById(R.id.tv_customer_name);
            textViewAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            textViewRange = (TextView) itemView.findViewById(R.id.tv_price_range);
            textViewDate = (TextView) itemView.findViewById(R.id.tv_date);
            textViewModel = (TextView) itemView.findViewById(R.id.tv_model_name);
            imageView = (ImageView) itemView.findViewById(R.id.img_mobile);
            textViewStatus = (TextView) itemView.findViewById(R.id.tv_status);
            // The holder itself handles clicks on the entire row view.
            itemView.setOnClickListener(this);
        }

        private void setClickListener(RecycleViewItemClickListener itemClickListener) {
            this.recycleViewItemClickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's position and false for isLongClick. The listener is set by
            // onBindViewHolder, which runs before the row is shown.
            recycleViewItemClickListener.onClick(v, getPosition(), false);
        }
    }

    /**
     * Holder for the footer row inflated from item_progress; it has no fields and nothing is bound
     * to it.
     */
    class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }


}
