/*
 * Loads the shows of one channel from the web API when the view is created and lists them in
 * show_lv. onCreateView binds the views and calls init, which calls Shows. Shows sends one GET
 * request, and its success handler rebuilds showsArray from the JSON array, keeps only entries
 * allowed for the user's country, sets a new LiveAdapter and hides show_pb. The failure handler
 * only logs and hides show_pb.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.adapters.LiveAdapter;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;

public class ShowsFragment extends Fragment {

    ListView show_lv;

    ProgressBar show_pb;

    /**
     * Replaced by a new list on every successful response, so rows from an earlier load never mix
     * with new ones.
     */
    ArrayList<Video> showsArray = new ArrayList<>();
    ProgressDialog pd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shows, container, false);
        // Binding must come before init, since the response handlers write to show_lv and show_pb.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    void init() {
        Shows();
    }

    void Shows() {

        // Connect timeout in milliseconds: 10000 ms is ten seconds.
        int timeout = 10000;
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("featured", "no");
        params.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(timeout);

        String url = Constants.API_BASE_URL + "plus/shows_by_channel";

        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is read as text with the platform's default charset before it is
                // parsed.
                String sd = new String(responseBody);
                Log.i("TAG", sd);
                try {

                    showsArray = new ArrayList<>();
                    // The body must be a JSON array of objects. Each getString throws when a key
                    // is missing, which jumps to the catch and skips setAdapter, so a partly
                    // parsed list is never shown.
                    JSONArray jarray = new JSONArray(sd);
                    for (int i = 0; i < jarray.length(); i++) {
                        Video lv = new Video();
                        lv.setId(jarray.getJSONObject(i).getString("id"));
                        lv.setTitle(jarray.getJSONObject(i).getString("title_ar"));
                        // Keeps only the clock part of create_time: a value whose time is 14:30:05
                        // becomes 14:30.
                        lv.setStartTime(Utils.formatChange(jarray.getJSONObject(i).getString("create_time"),
                                "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                        lv.setImg(jarray.getJSONObject(i).getString("icon"));
                        String geo_status = jarray.getJSONObject(i).getString("geo_status");
                        String geo_countries = jarray.getJSONObject(i).getString("geo_countries");

                        // Only list shows that are allowed in the user's country
                        boolean status = Utils.AllowCountry(geo_status, geo_countries, getActivity());
                        if (status)
                            showsArray.add(lv);


                    }
                    // The adapter gets only the filtered entries, so an array with no allowed
                    // shows gives an empty list.
                    show_lv.setAdapter(new LiveAdapter(showsArray, getActivity()));

                    if (pd != null)
                        if (pd.isShowing())
                            pd.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null)
                        if (pd.isShowing())
                            pd.dismiss();
                }
                // Runs after both the parsed and the failed path, so the spinner goes away
                // whatever the body held.
                show_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // No retry is made; the list stays as it was and only the spinner is hidden.
                Log.i("TAG", error.toString());
                if (pd != null)
                    if (pd.isShowing())
                        pd.dismiss();
                show_pb.setVisibility(View.GONE);
            }
        });
    }

}
