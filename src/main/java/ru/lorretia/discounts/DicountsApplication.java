package ru.lorretia.discounts;

import android.app.Application;

import ru.lorretia.discounts.Retrofit.RetrofitClient;
import ru.lorretia.discounts.Retrofit.RetrofitServices;

/**
 * Builds the API client once, at api_url, for every screen of the app.
 */
public class DicountsApplication extends Application {

    private static RetrofitServices serverApi;

    @Override
    public void onCreate() {
        super.onCreate();
        serverApi = RetrofitClient.INSTANCE.getClient(getString(R.string.api_url)).create(RetrofitServices.class);
    }

    public static RetrofitServices getServerApi() {
        return serverApi;
    }
}
