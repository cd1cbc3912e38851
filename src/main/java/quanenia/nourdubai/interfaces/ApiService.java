/*
 * Two Retrofit GET calls. Each parameter is sent as a query parameter under the name in its
 * @Query, Retrofit leaves out a parameter whose value is null, and the response body is kept as a
 * plain Object.
 */
package quanenia.nourdubai.interfaces;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Every value is a string, position included, so callers must format numbers themselves.
     */
    @GET("nand")
    Call<Object> setResumePosition(@Query("key") String key, @Query("user_id") String user_id,
                                   @Query("action") String action, @Query("scope") String scope,
                                   @Query("app_id") String app_id, @Query("audio_id") String audio_id,
                                   @Query("channel_userid") String channel_userid,
                                   @Query("device_id") String device_id, @Query("position") String position);

    /**
     * A relative path, resolved against the base URL the client was built with.
     */
    @GET("online/update")
    Call<Object> UpdateOnline(@Query("key") String key, @Query("user_id") String user_id,
                              @Query("platform") String platform, @Query("audio_id") String audio_id,
                              @Query("running_id") String running_id, @Query("session") String session,
                              @Query("extra") String extra, @Query("type") String type);
}
