/*
 * Gson model holding a total_transactions count and the list of Transactions entries. The count is
 * a boxed Integer, so it is null when the key is absent.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonDataTransactionResponse {

    @Expose
    @SerializedName("total_transactions")
    private Integer total_transactions;

    @Expose
    @SerializedName("transactions")
    private List<Transactions> transactions;

    public Integer getTotal_transactions() {
        return total_transactions;
    }

    public List<Transactions> getTransactions() {
        return transactions;
    }
}
