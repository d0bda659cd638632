/*
 * One entry of the top-rank list, filled by Gson from the keys transcount, company_name, rank and
 * user_id. Each field is boxed or a String, so any absent key reads back as null.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataRankingTopRank{

	@Expose
	@SerializedName("transcount")
	private Integer transcount;

	@Expose
	@SerializedName("company_name")
	private String company_name;

	/**
	 * Taken from the reply as is; nothing here sorts by it or checks it against the order of
	 * top_rank in JsonDataRankingResponse.
	 */
	@Expose
	@SerializedName("rank")
	private Integer rank;

	@Expose
	@SerializedName("user_id")
	private Integer user_id;

	public void setTranscount(Integer transcount){
		this.transcount = transcount;
	}

	public Integer getTranscount(){
		return transcount;
	}

	public void setUser_id(Integer user_id){
		this.user_id = user_id;
	}

	public Integer getUser_id(){
		return user_id;
	}

	public void setCompany_name(String company_name){
		this.company_name = company_name;
	}

	public String getCompany_name(){
		return company_name;
	}

	public void setRank(Integer rank){
		this.rank = rank;
	}

	public Integer getRank(){
		return rank;
	}

}
