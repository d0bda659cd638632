/*
 * A range entry whose fields carry no @Expose, so a Gson instance set to skip unexposed fields
 * leaves all three null. toString prints the fields under their JSON key names.
 */
package com.raldario.securemore.model.datamodel;

import com.google.gson.annotations.SerializedName;

public class RangesItem {

	@SerializedName("to_range")
	private String toRange;

	@SerializedName("from_range")
	private String fromRange;

	@SerializedName("range_id")
	private String rangeId;

	public void setToRange(String toRange){
		this.toRange = toRange;
	}

	public String getToRange(){
		return toRange;
	}

	public void setFromRange(String fromRange){
		this.fromRange = fromRange;
	}

	public String getFromRange(){
		return fromRange;
	}

	public void setRangeId(String rangeId){
		this.rangeId = rangeId;
	}

	public String getRangeId(){
		return rangeId;
	}

	/**
	 * With toRange "10", fromRange "1" and rangeId "3", this returns RangesItem{to_range =
	 * '10',from_range = '1',range_id = '3'}; a null field prints as 'null'.
	 */
	@Override
 	public String toString(){
		return 
			"RangesItem{" + 
			"to_range = '" + toRange + '\'' + 
			",from_range = '" + fromRange + '\'' + 
			",range_id = '" + rangeId + '\'' + 
			"}";
		}
}
