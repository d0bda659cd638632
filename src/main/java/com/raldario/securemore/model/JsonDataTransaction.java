/*
 * Gson wrapper that keeps only the response key of a transactions reply and ignores the other
 * top-level keys.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataTransaction {

    @Expose
    @SerializedName("response")
    private JsonDataTransactionResponse response;

    public JsonDataTransactionResponse getResponse() {
        return response;
    }
}
