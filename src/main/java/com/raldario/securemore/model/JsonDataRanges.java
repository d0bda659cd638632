/*
 * One range record parsed by Gson: the bounds arrive as strings and status as a boxed integer, so
 * any absent key gives null.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataRanges{

	/**
	 * The bounds stay strings here, so a caller must parse them before comparing numerically; as
	 * text, "100" sorts before "20".
	 */
	@Expose
	@SerializedName("to_range")
	private String to_range;

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("from_range")
	private String from_range;

	@Expose
	@SerializedName("status")
	private Integer status;

	public void setTo_range(String to_range){
		this.to_range = to_range;
	}

	public String getTo_range(){
		return to_range;
	}

	public void setId(Integer id){
		this.id = id;
	}

	public Integer getId(){
		return id;
	}

	public void setFrom_range(String from_range){
		this.from_range = from_range;
	}

	public String getFrom_range(){
		return from_range;
	}

	public void setStatus(Integer status){
		this.status = status;
	}

	public Integer getStatus(){
		return status;
	}

}
