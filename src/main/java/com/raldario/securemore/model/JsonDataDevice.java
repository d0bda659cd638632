/*
 * Gson model for one device type; DeviceAdapter shows device_name and NewRequestActivity sends id
 * as the device id.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataDevice {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("device_name")
    private String device_name;

    public Integer getId() {
        return id;
    }

    public String getDevice_name() {
        return device_name;
    }
}
