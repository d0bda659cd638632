/*
 * Declares a Retrofit endpoint that sends one multipart POST carrying a file part plus ten named
 * text fields and returns the raw response body.
 */
package com.raldario.securemore.utility;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /**
     * The caller builds the unnamed upload part with its own form name and filename, and wraps
     * each named field in a RequestBody; nothing is sent until the Call is executed or enqueued.
     */
    @Multipart
    @Headers("Accept: multipart/form-data")
    @POST("V1/Users/generateWarrenty")
    Call<ResponseBody> geneateWarrenty(
              @Part MultipartBody.Part upload
            , @Part("user_id") RequestBody user_id
            , @Part("name")  RequestBody name
            , @Part("mobile")  RequestBody mobile
            , @Part("email") RequestBody email
            , @Part("imei") RequestBody imei
            , @Part("invoice_date") RequestBody invoice_date
            , @Part("promo_code") RequestBody promo_code
            , @Part("device_type_id") RequestBody device_type_id
            , @Part("brand_id") RequestBody brand_id
            , @Part("price_range_id") RequestBody price_range_id);
}
