package com.velleren.user.lyali.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit clients. The server address is a setting: the system property "lyali.server", and
 * "lyali.payment_server" for the payment result (the same server when unset). Callbacks run on
 * the main thread, as Retrofit does by itself only where it detects a Dalvik VM.
 */
public class Config {

    public static Retrofit getClient() {
        return build(System.getProperty("lyali.server", "http://127.0.0.1:8080/"));
    }

    public static Retrofit getClient_payment() {
        return build(System.getProperty("lyali.payment_server",
                System.getProperty("lyali.server", "http://127.0.0.1:8080/")));
    }

    private static Retrofit build(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
