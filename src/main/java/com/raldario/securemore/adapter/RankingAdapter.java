/*
 * Shows the top-ranked users from a ranking response, one row per entry in its top rank list, with
 * the rank, company name and transaction count. getName and getId let callers read an entry's
 * company name and user id by position.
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
import com.raldario.securemore.model.JsonDataRankingResponse;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {
    private Context context;
    private Activity activity;
    private JsonDataRankingResponse detailsResponse;

    public RankingAdapter(Activity activity, Context context, JsonDataRankingResponse detailsResponse) {
        this.detailsResponse = detailsResponse;
        this.context = context;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {
        // The row count comes straight from the response's top rank list, so that list must be
        // non-null before the adapter is attached.
        return detailsResponse.getTop_rank().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_rankign, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Appending an empty string turns the numeric values into text, since TextView.setText
        // given an int looks it up as a string resource id.
        holder.textViewRank.setText(detailsResponse.getTop_rank().get(position).getRank() +"");
        holder.textViewName.setText(detailsResponse.getTop_rank().get(position).getCompany_name());
        holder.textViewCount.setText(detailsResponse.getTop_rank().get(position).getTranscount()+"");
    }

    public String getName(int position) {
        return detailsResponse.getTop_rank().get(position).getCompany_name();
    }


    public int getId(int position) {
        return detailsResponse.getTop_rank().get(position).getUser_id();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textViewRank, textViewName, textViewCount;

        private ViewHolder(View itemView) {
            super(itemView);
            textViewRank = (TextView) itemView.findViewById(R.id.text_rank);
            textViewName = (TextView) itemView.findViewById(R.id.text_business_name);
            textViewCount = (TextView) itemView.findViewById(R.id.text_trans_count);
        }
    }
}
