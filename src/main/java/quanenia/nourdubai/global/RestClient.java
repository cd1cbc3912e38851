/*
 * Gives out one ApiService for the current Constants.API_BASE_URL. It builds a new Retrofit client
 * with a Gson converter on first use and whenever that address has changed since the last build.
 */
package quanenia.nourdubai.global;

import quanenia.nourdubai.interfaces.ApiService;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client on Constants.API_BASE_URL, rebuilt whenever that address changes.
 */
public class RestClient {
    private static ApiService apiService;
    private static String baseUrl;

    public static synchronized ApiService getApiService() {
        // Comparing with the address used last lets a changed API_BASE_URL take effect on the next
        // call. Because the method is synchronized, two threads cannot build clients at the same
        // time.
        if (apiService == null || !Constants.API_BASE_URL.equals(baseUrl)) {
            baseUrl = Constants.API_BASE_URL;
            apiService = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        }
        return apiService;
    }
}
