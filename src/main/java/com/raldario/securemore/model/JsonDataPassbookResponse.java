/*
 * Holds a parsed passbook reply: a reported transaction count plus the list of entries, each
 * mapped by JsonDataPassbookResponseTransactions.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonDataPassbookResponse{

	/**
	 * Taken from the reply as sent; nothing here ties it to transactions.size(). A missing key
	 * leaves it null, so auto-unboxing it throws NullPointerException.
	 */
	@Expose
	@SerializedName("total_transactions")
	private Integer total_transactions;

	@Expose
	@SerializedName("transactions")
	private List<JsonDataPassbookResponseTransactions> transactions;

	public void setTotal_transactions(Integer total_transactions){
		this.total_transactions = total_transactions;
	}

	public Integer getTotal_transactions(){
		return total_transactions;
	}

	public void setTransactions(List<JsonDataPassbookResponseTransactions> transactions){
		this.transactions = transactions;
	}

	public List<JsonDataPassbookResponseTransactions> getTransactions(){
		return transactions;
	}

}
