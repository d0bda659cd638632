/*
 * Gson envelope for the device-details reply: a status code, a message shown when status is not
 * 200, and the response holding the device, brand and range lists.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataDeviceDetails {

    @Expose
    @SerializedName("status")
    private Integer status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("response")
    private JsonDataDeviceDetailsResponse response;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonDataDeviceDetailsResponse getResponse() {
        return response;
    }
}
