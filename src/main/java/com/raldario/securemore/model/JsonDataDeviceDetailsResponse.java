/*
 * Holds a parsed device-details reply in which brands, ranges and devices each arrive as a JSON
 * array. Gson fills each field from the key in its @SerializedName and leaves any absent key as
 * null.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonDataDeviceDetailsResponse {

	@Expose
	@SerializedName("brands")
	private List<JsonDataBrands> brands;

	@Expose
	@SerializedName("ranges")
	private List<JsonDataRanges> ranges;

	@Expose
	@SerializedName("device")
	private List<JsonDataDevice> device;

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getBrands; the other setters work the same way.
	 */
	public void setBrands(List<JsonDataBrands> brands){
		this.brands = brands;
	}

	public List<JsonDataBrands> getBrands(){
		return brands;
	}

	public void setRanges(List<JsonDataRanges> ranges){
		this.ranges = ranges;
	}

	public List<JsonDataRanges> getRanges(){
		return ranges;
	}

	public void setDevice(List<JsonDataDevice> device){
		this.device = device;
	}

	public List<JsonDataDevice> getDevice(){
		return device;
	}
}
