/*
 * Lists audio items the user can resume and starts playback from each item's saved position.
 * onCreateView binds the views and calls Audios, which requests the "getResumeAudios" page given
 * by Constants.PAGE and Constants.LIMIT. The response, a top-level JSON array, becomes Video
 * objects filtered through Utils.AllowCountry and shown through a ResumeAdapter. A tap records the
 * item id in Constants.selectedList, refreshes the adapter and hands the id, title and start
 * position to MainActivity.getPlayBack. The progress bar is hidden once the request ends, whatever
 * the outcome.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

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

public class ResumeFragment extends Fragment {

    ListView resume_lv;
    ProgressBar resume_pb;
    ProgressDialog pd;
    ArrayList<Video> audioArray = new ArrayList<>();

    public ResumeFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resume, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }


    void init()
    {
        Audios();
    }

    void Audios()
    {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("p", Constants.PAGE);
        params.put("limit", Constants.LIMIT);
        params.put("app_id",Constants.APP_ID);
        params.put("scope","audio");
        params.put("action","getResumeAudios");
        AsyncHttpClient client = new AsyncHttpClient();
        // This connect timeout is 20000 ms, twice the one used for the live schedule.
        client.setConnectTimeout(20000);
        String URL = Constants.API_BASE_URL + "nand" ;
        client.get(getActivity(), URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = new String(responseBody);
                Log.i("TAG", s);
                try {
                    // A fresh list is built on each response. The click listener reads this field,
                    // so positions always refer to the list behind the current adapter.
                    audioArray = new ArrayList<>();
                    JSONArray array = new JSONArray(s);
                    for (int i = 0; i < array.length(); i++) {
                        Video v = new Video();
                        v.setId(array.getJSONObject(i).getString("id"));
                        // title_ar is used unless it is empty, in which case title_en replaces it.
                        v.setTitle(array.getJSONObject(i).getString("title_ar"));
                        if (v.getTitle()==null || v.getTitle().length()<1) {
                            v.setTitle(array.getJSONObject(i).getString("title_en"));
                        }
                        // Only the clock time of create_time is kept. A value whose time part is
                        // 14:05:30 becomes "14:05".
                        v.setStartTime(Utils.formatChange(array.getJSONObject(i).getString("create_time"), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                        v.setDuration(array.getJSONObject(i).getString("duration"));
                        // A JSON null position is kept as null, so playback starts at 0.
                        v.setSchedule(JSONObject.NULL.equals(array.getJSONObject(i).get("position")) ? null : array.getJSONObject(i).getString("position"));
                        v.setUrl(array.getJSONObject(i).getString("url"));

                        String geo_countries = array.getJSONObject(i).getString("geo_countries");
                        // Items rejected by AllowCountry are dropped before the adapter sees them.
                        // List positions therefore count only allowed items.
                        if (Utils.AllowCountry(array.getJSONObject(i).getString("geo_status"),geo_countries,getActivity())) {
                            audioArray.add(v);
                        }

                    }
                    // A new adapter is created for every response, replacing any earlier one on
                    // the list.
                    final ResumeAdapter adapter = new ResumeAdapter(audioArray,getActivity());
                    resume_lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    resume_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // selectedList is updated before notifyDataSetChanged, so rows redrawn
                            // by that call can read the tapped id.
                            Constants.selectedList=audioArray.get(position).getId();
                            adapter.notifyDataSetChanged();
                            // A stored position of "125" starts playback at 125. A null position
                            // starts at 0.
                            int schedule = audioArray.get(position).getSchedule()!=null?Integer.parseInt(audioArray.get(position).getSchedule()):0;
                            ((MainActivity) getActivity()).getPlayBack(audioArray.get(position).getId(),audioArray.get(position).getTitle(),schedule);
                        }
                    });
                    if (pd!=null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } catch (Exception e) {
                    // If parsing stops partway, the adapter is not replaced, so the list keeps
                    // showing its earlier contents.
                    e.printStackTrace();
                    if (pd!=null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
                // Runs after both a successful parse and a failed one.
                resume_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                if (pd!=null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                // A failed request only hides the spinner, and the list stays as it was.
                resume_pb.setVisibility(View.GONE);
            }
        });
    }
}
