/*
 * Gson model for one brand entry, read from the JSON keys named in @SerializedName;
 * NewRequestActivity lists the names in its spinner and sends the id.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataBrands {

    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("brand_name")
    private String brand_name;

    public Integer getId() {
        return id;
    }

    public String getBrand_name() {
        return brand_name;
    }
}
