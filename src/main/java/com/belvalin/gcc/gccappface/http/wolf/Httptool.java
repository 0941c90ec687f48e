/*
 * Builds one Retrofit instance on first use, with Gson conversion and a 10-second connect timeout,
 * based at Constant.faceserver. It exposes the HttpService upload as a Call that the caller must
 * enqueue or execute.
 */
package com.belvalin.gcc.gccappface.http.wolf;

import com.belvalin.gcc.gccappface.global.Constant;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Httptool {
    private static final String HOST = "http://172.16.152.65:8080";//serverIp
    //连接超时时间(秒)
    private static final int DEFAULT_TIMEOUT = 10;
    private static Retrofit retrofit;

    private static Retrofit getApiRetrofit() {
        if (retrofit == null) {
            //手动创建一个OkHttpClient并设置超时时间
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
            builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
            retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .baseUrl(Constant.faceserver)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static HttpService getApiService() {
        // A new service proxy is created on every call, over the shared Retrofit instance.
        return getApiRetrofit().create(HttpService.class);
    }

    public static Call<ResponseBody> uploadSfzCheck(List<MultipartBody.Part> imgs) {
        return getApiService().uploadSfzCheck(imgs);
    }

    /**
     * Returns the fixed HOST text, which is separate from the Constant.faceserver base URL that
     * requests actually use.
     */
    public static String getHOST() {
        return HOST;
    }
}
