/*
 * Gson envelope for the ranking reply: numeric status, message text, and a JsonDataRankingResponse
 * under the response key; absent keys stay null.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataRanking {

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("response")
    private JsonDataRankingResponse response;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonDataRankingResponse getResponse() {
        return response;
    }
}
