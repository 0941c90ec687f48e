/*
 * Declares a Retrofit endpoint that posts a list of multipart image parts and returns the raw
 * response body.
 */
package com.belvalin.gcc.gccappface.http.wolf;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface HttpService {

    /**
     * Because the path starts with a slash, it resolves from the host root of the base URL,
     * dropping any path the base URL has.
     */
    @POST("/upload/sfzCheck")
    @Multipart
    Call<ResponseBody> uploadSfzCheck(@Part List<MultipartBody.Part> imgs);

}
