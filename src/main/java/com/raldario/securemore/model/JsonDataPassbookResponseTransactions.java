/*
 * One passbook entry as Gson builds it from JSON: each field is filled from the key named in its
 * @SerializedName, and @Expose matters only when the Gson instance is set to skip fields without
 * it. All numbers are boxed, so any key absent from the reply reads back as null rather than zero.
 */
package com.raldario.securemore.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JsonDataPassbookResponseTransactions {

    @Expose
    @SerializedName("transaction_id")
    private String transaction_id;

    /**
     * Gson matches this key character for character as "transcation_type", so a reply using any
     * other spelling leaves the field null.
     */
    @Expose
    @SerializedName("transcation_type")
    private String transcation_type;

    /**
     * Double, so a fractional amount such as 149.5 parses as given, whereas Transactions keeps its
     * amount as Integer.
     */
    @Expose
    @SerializedName("amount")
    private Double amount;

    @Expose
    @SerializedName("order_number")
    private String order_number;

    /**
     * Kept as the raw string from the reply; nothing here parses or validates it, unlike
     * Transactions, which takes datetime as a Long.
     */
    @Expose
    @SerializedName("datetime")
    private String datetime;

    @Expose
    @SerializedName("user_id")
    private Integer user_id;

    @Expose
    @SerializedName("ref_no")
    private String ref_no;

    /**
     * id and transaction_id are separate keys: id is an Integer, while transaction_id stays a
     * String.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("status")
    private String status;

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setTransaction_id(String transaction_id){
        this.transaction_id = transaction_id;
    }

    public String getTransaction_id(){
        return transaction_id;
    }

    public void setTranscation_type(String transcation_type){
        this.transcation_type = transcation_type;
    }

    public String getTranscation_type(){
        return transcation_type;
    }

    public void setAmount(Double amount){
        this.amount = amount;
    }

    public Double getAmount(){
        return amount;
    }

    public void setDatetime(String datetime){
        this.datetime = datetime;
    }

    public String getDatetime(){
        return datetime;
    }

    public void setUser_id(Integer user_id){
        this.user_id = user_id;
    }

    public Integer getUser_id(){
        return user_id;
    }

    public void setRef_no(String ref_no){
        this.ref_no = ref_no;
    }

    public String getRef_no(){
        return ref_no;
    }

    public void setId(Integer id){
        this.id = id;
    }

    public Integer getId(){
        return id;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getType(){
        return type;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public String getStatus(){
        return status;
    }

}
