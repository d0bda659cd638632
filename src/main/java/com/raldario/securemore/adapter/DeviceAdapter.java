/*
 * Shows a list of JsonDataDevice items as rows of device names and reports row taps through
 * MyClickListener with the tapped position. The owner reads the chosen item back with getId and
 * getName at that position, as NewRequestActivity does. The list passed in is held by reference
 * and read on each call.
 */
package com.raldario.securemore.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldario.securemore.R;
import com.raldario.securemore.model.JsonDataDevice;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    /**
     * Null until setOnItemClickListener is called; taps before then are ignored.
     */
    private MyClickListener myClickListener;
    private List<JsonDataDevice> detailsResponse;

    public DeviceAdapter(Activity activity, Context context, List<JsonDataDevice> detailsResponse) {
        this.detailsResponse = detailsResponse;
        this.context = context;
        this.activity = activity;
    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    @Override
    public int getItemCount() {
        return detailsResponse.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor, which NewRequestActivity supplies
        // as the application context.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_select_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.textViewModel.setText(detailsResponse.get(position).getDevice_name());
    }

    public String getName(int position) {
        return detailsResponse.get(position).getDevice_name();
    }

    public int getId(int position) {
        // Unboxes the Integer id, so an item whose JSON lacked an id throws NullPointerException
        // here.
        return detailsResponse.get(position).getId();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textViewModel;

        private ViewHolder(View itemView) {
            super(itemView);
            textViewModel = (TextView) itemView.findViewById(R.id.tv_model_name);
            // The whole row is the tap target, not just the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (myClickListener != null) {
                // getLayoutPosition gives the row's position in the current layout, which matches
                // an index into the list that getId and getName read.
                myClickListener.onItemClick(getLayoutPosition(), view);
            }
        }
    }

    public interface MyClickListener {
        void onItemClick(int position, View v);
    }
}
