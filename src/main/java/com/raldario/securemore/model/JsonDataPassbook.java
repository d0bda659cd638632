/*
 * Gson wrapper that reads only the response key of a passbook reply and ignores any other
 * top-level keys.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataPassbook {

    @Expose
    @SerializedName("response")
    private JsonDataPassbookResponse response;

    public JsonDataPassbookResponse getResponse() {
        return response;
    }
}
