/*
 * Builds two Retrofit instances that share one base URL and the same timeout settings, and shares
 * them through a lazily created singleton. One converts bodies with Gson and the other with the
 * scalars converter for plain strings and primitives. Both return calls as RxJava 2 types. Callers
 * take the singleton from getInstance and then turn an API interface into a client with
 * createByGson or createByScalars.
 */
package com.teltatia.launcher.network;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Retrofit2Source {
    private static final int DEFAULT_READ_TIME_OUT = 5;
    private static final int DEFAULT_TIME_OUT = 3;
    private Retrofit mGsonRetrofit;
    private Retrofit mScalarsRetrofit;

    /**
     * The holder class is loaded only on the first access to INSTANCE, so the constructor runs
     * once and lazily, and class loading makes that first creation thread-safe.
     */
    private static class Instance {
        private static final Retrofit2Source INSTANCE = new Retrofit2Source();

        private Instance() {
        }
    }

    public static Retrofit2Source getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * Reads the field through the holder rather than through this, but both refer to the same
     * single object.
     */
    public <T> T createByGson(Class<T> cls) {
        return Instance.INSTANCE.mGsonRetrofit.create(cls);
    }

    public <T> T createByScalars(Class<T> cls) {
        return Instance.INSTANCE.mScalarsRetrofit.create(cls);
    }

    private Retrofit2Source() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The timeouts are in seconds: connect 3, read 5 and write 5. Failed connections are
        // retried.
        builder.connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_READ_TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(5, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        Retrofit.Builder gsonBuilder = new Retrofit.Builder();
        // build() is called once for each Retrofit, so each one gets its own OkHttpClient with
        // identical settings.
        gsonBuilder.client(builder.build());
        gsonBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        gsonBuilder.addConverterFactory(GsonConverterFactory.create());
        gsonBuilder.baseUrl("http://launcher.example:8090");
        this.mGsonRetrofit = gsonBuilder.build();
        Retrofit.Builder scalarsBuilder = new Retrofit.Builder();
        scalarsBuilder.client(builder.build());
        scalarsBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        scalarsBuilder.addConverterFactory(ScalarsConverterFactory.create());
        scalarsBuilder.baseUrl("http://launcher.example:8090");
        this.mScalarsRetrofit = scalarsBuilder.build();
    }
}
