/*
 * Lists price ranges as rows reading from - to, and reports row clicks to a listener set from
 * outside. The adapter reads the list passed to its constructor directly. getFromRange, getToRange
 * and getId let the click handler look up the chosen row by the position it receives.
 */
package com.raldario.securemore.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.raldario.securemore.R;
import com.raldario.securemore.model.JsonDataRanges;

import java.util.ArrayList;
import java.util.List;

public class PriceRangeAdapter extends RecyclerView.Adapter<PriceRangeAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * Uses DeviceAdapter's listener type and stays null until setOnItemClickListener is called.
     */
    private DeviceAdapter.MyClickListener myClickListener;
    private List<JsonDataRanges> detailsResponse;
    private ArrayList<JsonDataRanges> arraylist;

    public PriceRangeAdapter(Activity activity, Context context, List<JsonDataRanges> detailsResponse) {
        // Stored as given, not copied, so the item count and rows follow later changes to the
        // caller's list once the adapter is notified.
        this.detailsResponse = detailsResponse;
        this.context = context;
        this.activity = activity;
        arraylist = new ArrayList<>();
    }

    public void setOnItemClickListener(DeviceAdapter.MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public int getItemCount() {
        return detailsResponse.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_select_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // For example, a from value of 10000 and a to value of 20000 appear as 10000 - 20000.
        holder.textViewModel.setText(detailsResponse.get(position).getFrom_range()+" - "+detailsResponse.get(position).getTo_range());
    }

    public String getToRange(int position) {
        return detailsResponse.get(position).getTo_range();
    }

    public String getFromRange(int position) {
        return detailsResponse.get(position).getFrom_range();
    }

    public int getId(int position) {
        return detailsResponse.get(position).getId();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewModel;

        private ViewHolder(View itemView) {
            super(itemView);
            textViewModel = (TextView) itemView.findViewById(R.id.tv_model_name);
            // The whole row is clickable, and clicks are handled by this holder.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Forwards the holder's layout position. If no listener is set, or the callback throws
            // NullPointerException, a toast is shown instead and the click goes no further.
            try {
                if (myClickListener != null) {
                    myClickListener.onItemClick(getLayoutPosition(), view);
                } else {
                    Toast.makeText(view.getContext(), "Click Event Null hai", Toast.LENGTH_SHORT).show();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
                Toast.makeText(view.getContext(), "Click Event Null Ex", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
