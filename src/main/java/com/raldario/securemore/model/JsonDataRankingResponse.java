/*
 * Parsed ranking reply pairing the current user's own rank entry with a list of top entries; both
 * entry types use the same four keys but are separate classes.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonDataRankingResponse{

	@Expose
	@SerializedName("user_rank_data")
	private JsonDataRankingUserRankData user_rank_data;

	/**
	 * Read as sent; nothing here caps or checks top_rank against it. A missing key leaves it null,
	 * so auto-unboxing it throws NullPointerException.
	 */
	@Expose
	@SerializedName("show_count")
	private Integer show_count;

	@Expose
	@SerializedName("top_rank")
	private List<JsonDataRankingTopRank> top_rank;

	public void setUser_rank_data(JsonDataRankingUserRankData user_rank_data){
		this.user_rank_data = user_rank_data;
	}

	public JsonDataRankingUserRankData getUser_rank_data(){
		return user_rank_data;
	}

	public void setShow_count(Integer show_count){
		this.show_count = show_count;
	}

	public Integer getShow_count(){
		return show_count;
	}

	public void setTop_rank(List<JsonDataRankingTopRank> top_rank){
		this.top_rank = top_rank;
	}

	public List<JsonDataRankingTopRank> getTop_rank(){
		return top_rank;
	}

}
