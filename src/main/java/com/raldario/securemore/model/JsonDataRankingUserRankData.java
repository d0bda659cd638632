/*
 * The current user's own ranking row, with the same four keys and types as JsonDataRankingTopRank.
 * The two classes share no supertype, so moving values between them means copying field by field.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataRankingUserRankData{

	@Expose
	@SerializedName("transcount")
	private Integer transcount;

	@Expose
	@SerializedName("company_name")
	private String company_name;

	@Expose
	@SerializedName("rank")
	private Integer rank;

	/**
	 * A missing user_id leaves this null; compare values with equals rather than ==, since Integer
	 * identity only holds for cached small values.
	 */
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
