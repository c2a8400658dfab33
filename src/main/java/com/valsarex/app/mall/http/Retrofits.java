/*
 * Keeps one Retrofit and rebuilds it whenever ConfigApi.SERVER differs from the base URL it was
 * built with; the client's interceptor reads TOKEN at request time, so a new token applies without
 * a rebuild.
 */
package com.valsarex.app.mall.http;

import com.business.android.westportshopping.api.ConfigApi;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the mall: OkHttp 3, Gson and the RxJava 1 adapter, on the server setting
 * (ConfigApi.SERVER). TOKEN travels in the header "token" of every request.
 */
public class Retrofits {

    public static String TOKEN;

    private static Retrofit retrofit;
    private static String baseUrl;

    public static <S> S createApi(Class<S> service) {
        // Each call makes a new service proxy, bound to the Retrofit current at that moment.
        return getRetrofit().create(service);
    }

    private static synchronized Retrofit getRetrofit() {
        // Retrofit needs a base URL that ends in a slash.
        String url = ConfigApi.SERVER + "/";
        // Synchronized so two threads cannot build at once; a changed server makes the next call
        // build a new client and Retrofit.
        if (retrofit == null || !url.equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request.Builder builder = chain.request().newBuilder();
                            // With no token kept, requests go out without the header.
                            if (TOKEN != null) {
                                builder.header("token", TOKEN);
                            }
                            return chain.proceed(builder.build());
                        }
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
