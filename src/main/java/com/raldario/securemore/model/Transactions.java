/*
 * A flat transaction record mixing order, invoice, device and user fields, read and written by
 * Gson through the keys in each @SerializedName. Every member is a boxed number or a String, so
 * any field whose key is absent stays null. Numbers are typed differently from the passbook
 * models: amount and discount are Integer here, and invoice_date and datetime are Long.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Transactions {

	/**
	 * Integer, so a JSON amount with a fractional part such as 149.5 fails to parse rather than
	 * being truncated.
	 */
	@Expose
	@SerializedName("amount")
	private Integer amount;

	@Expose
	@SerializedName("mobile")
	private String mobile;

	@Expose
	@SerializedName("discount")
	private Integer discount;

	@Expose
	@SerializedName("ref_no")
	private String ref_no;

	@Expose
	@SerializedName("promo_code")
	private String promo_code;

	@Expose
	@SerializedName("brand_name")
	private String brand_name;

	/**
	 * Holds whatever string the reply gives; nothing here loads or checks it.
	 */
	@Expose
	@SerializedName("invoice_image")
	private String invoice_image;

	/**
	 * Long, so integer values above the int limit of 2147483647 still parse; a formatted date
	 * string would not.
	 */
	@Expose
	@SerializedName("invoice_date")
	private Long invoice_date;

	@Expose
	@SerializedName("datetime")
	private Long datetime;

	@Expose
	@SerializedName("device_name")
	private String device_name;

	@Expose
	@SerializedName("order_number")
	private String order_number;

	/**
	 * to_range and from_range are Integer here, whereas JsonDataRanges and RangesItem keep the
	 * same keys as strings.
	 */
	@Expose
	@SerializedName("to_range")
	private Integer to_range;

	@Expose
	@SerializedName("id")
	private Integer id;

	@Expose
	@SerializedName("username")
	private String username;

	@Expose
	@SerializedName("from_range")
	private Integer from_range;

	@Expose
	@SerializedName("email")
	private String email;

	@Expose
	@SerializedName("name")
	private String name;

	/**
	 * Kept as a String, which preserves leading zeros that a numeric type would drop.
	 */
	@Expose
	@SerializedName("imei")
	private String imei;

	/**
	 * status is an Integer here but a String in the passbook entry model under the same key name.
	 */
	@Expose
	@SerializedName("status")
	private Integer status;

	public void setAmount(Integer amount) {
		this.amount = amount;
	}

	public Integer getAmount() {
		return amount;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public Integer getDiscount() {
		return discount;
	}

	public void setRef_no(String ref_no) {
		this.ref_no = ref_no;
	}

	public String getRef_no() {
		return ref_no;
	}

	public void setPromo_code(String promo_code) {
		this.promo_code = promo_code;
	}

	public String getPromo_code() {
		return promo_code;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setInvoice_image(String invoice_image) {
		this.invoice_image = invoice_image;
	}

	public String getInvoice_image() {
		return invoice_image;
	}

	public void setInvoice_date(Long invoice_date) {
		this.invoice_date = invoice_date;
	}

	public Long getInvoice_date() {
		return invoice_date;
	}

	public void setDatetime(Long datetime) {
		this.datetime = datetime;
	}

	public Long getDatetime() {
		return datetime;
	}

	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}

	public String getDevice_name() {
		return device_name;
	}

	public void setTo_range(Integer to_range) {
		this.to_range = to_range;
	}

	public Integer getTo_range() {
		return to_range;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImei() {
		return imei;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}

	public void setFrom_range(Integer from_range) {
		this.from_range = from_range;
	}

	public Integer getFrom_range() {
		return from_range;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}
}
