/*
 * Searches the channel's audio by text and lists the results that can be played. init wires the
 * activity's back button and the keyboard search action, which calls Audios only for a non-empty
 * query. Audios sends a GET with every parameter in the query string, parses results.audios into
 * Video objects and keeps those that Utils.AllowCountry accepts. It then shows them through a
 * ResumeAdapter. Tapping a result records its id in Constants.selectedList and asks MainActivity
 * to play it. onResume and onPause swap which toolbar icons of the activity are visible while this
 * screen is active.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.adapters.ResumeAdapter;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    /**
     * Created in onStart of each search and dismissed on success, on a parse failure or on a
     * network failure.
     */
    ProgressDialog pd;
    EditText search_query;
    ListView search_lv;
    /**
     * Toolbar views of the host activity, looked up in init; onResume and onPause assume all three
     * exist.
     */
    ImageView topBack, topMenu, topSearch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, itemView);
        init();
        return itemView;
    }

    void init() {
        // These ids are searched in the activity, not in itemView, because the toolbar sits
        // outside this fragment.
        topBack = (ImageView) getActivity().findViewById(R.id.top_back);
        topMenu = (ImageView) getActivity().findViewById(R.id.top_menu);
        topSearch = (ImageView) getActivity().findViewById(R.id.top_search);

        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        search_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hidekeyboard(getActivity());
                    String query = search_query.getText().toString();
                    // An empty query is ignored, so no request is sent and no dialog appears.
                    if (query.length() > 0)
                        Audios(query);
                }

                // Returning false reports the action as not consumed, leaving the default editor
                // handling in place.
                return false;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        topMenu.setVisibility(View.GONE);
        topSearch.setVisibility(View.GONE);
        topBack.setVisibility(View.VISIBLE);
        Utils.hidekeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the toolbar for other screens; this must mirror onResume or the icons stay
        // hidden after leaving search.
        topSearch.setVisibility(View.VISIBLE);
        topMenu.setVisibility(View.VISIBLE);
        topBack.setVisibility(View.GONE);
    }

    /**
     * Runs one search request, and each success replaces the list's adapter.
     */
    void Audios(String query) {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("query", query);
        // Page and limit come from shared Constants, so each search asks for the same page size
        // and page.
        params.put("p", Constants.PAGE);
        params.put("limit", Constants.LIMIT);
        params.put("app_id", Constants.APP_ID);
        params.put("scope", "audio");
        params.put("action", "search_result");

        // Every parameter, including scope and action, travels in the query string of this one
        // endpoint.
        String url = Constants.API_BASE_URL + "nand";

        AsyncHttpClient client = new AsyncHttpClient();
        // Only the connect phase is set to 10 seconds here; reading the response keeps the
        // library's default limit.
        client.setConnectTimeout(10000);
        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // setCancelable lets the user dismiss the dialog with back while the request
                // continues.
                pd = ProgressDialog.show(getActivity(), "", getString(R.string.loading));
                pd.setCancelable(true);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                Log.i("TAG", res);
                try {

                    // The click listener reads the list its adapter shows, so a later search that
                    // fails partway leaves the shown rows playable.
                    final ArrayList<Video> audioArray = new ArrayList<Video>();
                    JSONObject json = new JSONObject(res);
                    // A missing results or audios object throws and goes to the catch block below.
                    JSONArray audioJsonArray = json.getJSONObject("results").getJSONArray("audios");
                    for (int i = 0; i < audioJsonArray.length(); i++) {
                        Video audio = new Video();
                        audio.setId(audioJsonArray.getJSONObject(i).getString("id"));
                        audio.setTitle(audioJsonArray.getJSONObject(i).getString("title_ar"));
                        // Falls back to title_en when title_ar is empty; getString throws if a
                        // needed key is absent, which drops the whole result set.
                        if (audio.getTitle() == null || audio.getTitle().length() < 1) {
                            audio.setTitle(audioJsonArray.getJSONObject(i).getString("title_en"));
                        }
                        String dateOrigin = audioJsonArray.getJSONObject(i).getString("create_time");
                        String dateChange = "yyyy-MM-dd HH:mm:ss";
                        String dateToGet = "HH:mm";
                        // Utils.formatChange receives create_time with the input pattern
                        // yyyy-MM-dd HH:mm:ss and the output pattern HH:mm.
                        String startTime = Utils.formatChange(dateOrigin, dateChange, dateToGet);
                        audio.setStartTime(startTime);
                        audio.setDuration(audioJsonArray.getJSONObject(i).getString("duration"));
                        String country_iso = audioJsonArray.getJSONObject(i).getString("geo_countries");
                        String geo = audioJsonArray.getJSONObject(i).getString("geo_status");
                        // Items that fail the country check are dropped, so list positions refer
                        // to the filtered audioArray, not to the JSON indexes.
                        if (Utils.AllowCountry(geo, country_iso, getActivity())) {
                            audioArray.add(audio);
                        }

                    }

                    final ResumeAdapter adapter = new ResumeAdapter(audioArray, getActivity());
                    search_lv.setAdapter(adapter);
                    search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The selected id is stored globally before playback, and the later
                            // cast requires the host activity to be MainActivity.
                            Constants.selectedList = audioArray.get(position).getId();
                            // Redraws the rows against the new Constants.selectedList.
                            adapter.notifyDataSetChanged();
                            // A null schedule gives 0, and a non-numeric one makes parseInt throw
                            // inside the click handler.
                            int scheduleValue = 0;
                            if (audioArray.get(position).getSchedule() != null)
                                scheduleValue = Integer.parseInt(audioArray.get(position).getSchedule());

                            ((MainActivity) getActivity()).getPlayBack(audioArray.get(position).getId(),
                                    audioArray.get(position).getTitle(), scheduleValue
                            );

                        }
                    });
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // isAdded guards getString and the toast when the fragment was detached before
                    // the response arrived.
                    if (isAdded())
                        Utils.toastShort(getActivity(), getString(R.string.try_again));
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                // Network and HTTP errors only log and close the dialog; unlike a parse failure,
                // they show no toast.
                Log.i("TAG", error.toString());

                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }


            }
        });

    }
}
