/*
 * Shows the channel's current live show and up to the requested number of upcoming shows, and
 * starts live playback through the hosting MainActivity. onCreateView binds the views and calls
 * init. init sizes the header image, starts an asynchronous request for the live schedule, wires
 * two play controls and syncs the play overlay. When the response arrives, the first "now" entry
 * fills the header image and title, and the "next" entries become Video rows built by inflateView.
 * A boolean preference named "live" is shared state: it is set true whenever playback starts, and
 * onResumeImage reads it to decide whether the overlay is shown.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFragment extends Fragment {

    ProgressBar live_pb;
    ImageView live_top_img;
    ImageView live_top_play;
    TextView live_title;
    LinearLayout layout_next;
    ListView live_lv;
    LinearLayout live_parent_layout;
    ImageView live_bt_play;
    ArrayList<Video> nextArray = new ArrayList<>();
ProgressDialog pd;
    public LiveFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    void init() {
        // The cast applies to the Utils result before the integer division, so the value is
        // truncated at each step. For example, 301 becomes 301/3 = 100, then 100*2 = 200. A screen
        // width of 1080 gives a width of 720.
        live_top_img.getLayoutParams().height = (int) Utils.getCellHeightFilm(getActivity())/3*2;
        live_top_img.getLayoutParams().width = Utils.getScreenWidth(getActivity())/3*2;
        // Changing the LayoutParams fields in place has no effect until a new layout pass, so
        // requestLayout is needed.
        live_top_img.requestLayout();

        /*get channel status*/
        nextShows();

        // Both listeners do the same three steps: persist "live" = true, hide the overlay, and ask
        // MainActivity to play. If the user taps before the response arrives, the title passed is
        // whatever the TextView holds at that moment.
        live_top_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setBooleanPref("live", true, getActivity());
                live_top_play.setVisibility(View.GONE);
                ((MainActivity) getActivity()).getPlayLive(live_title.getText().toString());
            }
        });
        live_bt_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setBooleanPref("live", true, getActivity());
                live_top_play.setVisibility(View.GONE);
                ((MainActivity) getActivity()).getPlayLive(live_title.getText().toString());
            }
        });
        // Runs after the listeners are set, so a re-created view immediately reflects the saved
        // "live" flag.
        onResumeImage();
    }

    /**
     * A true "live" preference hides the play overlay. Any other result from getBooleanPref shows
     * it.
     */
    public void onResumeImage() {
        if (Utils.getBooleanPref("live", getActivity())) {
            live_top_play.setVisibility(View.GONE);
        } else {
            live_top_play.setVisibility(View.VISIBLE);
        }
    }

    void nextShows() {
        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        // Asks the server for three upcoming shows, with next_limit set to 3. The loop below takes
        // however many entries come back.
        params.put("next_limit", 3);
        params.put("channel_id",Constants.CHANNEL_ID);
        params.put("scope", "audio");
        params.put("action", "live");
        params.put("custom_icon", "yes");
        params.put("app_id", Constants.APP_ID);
        AsyncHttpClient client = new AsyncHttpClient();
        // This is only the connect timeout, in milliseconds.
        client.setConnectTimeout(10000);
        String URL= Constants.API_BASE_URL + "nand";
        client.get(getActivity(), URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decodes the bytes with the platform default charset.
                String s = new String(responseBody);
                Log.i("TAG", s);
                try
                {
                    JSONObject obj = new JSONObject(s);
                    // Only the first "now" entry is used. An empty or missing array throws, which
                    // jumps to the catch block and leaves the header image and title unchanged.
                    JSONObject obj2 = obj.getJSONArray("now").getJSONObject(0);

                    Picasso.with(getActivity()).load(Constants.IMG_BASE_URL+obj2.getString("custom_icon"))
                            .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).into(live_top_img);
                    live_title.setText(obj2.getString("title"));

                    // "radio_live_play" acts as a one-shot autoplay request. When it is "yes",
                    // playback starts with the title just set, and the value is reset to "no" so
                    // it fires only once.
                    String s1 = Utils.getPref("radio_live_play", getActivity());
                    if (s1!=null) {
                        if (s1.equalsIgnoreCase("yes"))
                        {
                            Utils.setBooleanPref("live", true, getActivity());
                            live_top_play.setVisibility(View.GONE);
                            ((MainActivity) getActivity()).getPlayLive(live_title.getText().toString());

                            Utils.setPref("radio_live_play","no",getActivity());
                        }
                    }
                    // The list is rebuilt on each response rather than appended to.
                    nextArray = new ArrayList<>();
                    JSONArray nextShow = obj.getJSONArray("next");
                    for (int i = 0; i < nextShow.length(); i++)
                    {
                        Video v = new Video();
                        v.setTitle(nextShow.getJSONObject(i).getString("title"));
                        v.setStartTime(nextShow.getJSONObject(i).getString("start_time"));
                        v.setImg(nextShow.getJSONObject(i).getString("custom_icon"));
                        nextArray.add(v);
                        // The "next" section is made visible only when at least one entry exists.
                        // Otherwise it keeps its current visibility.
                        layout_next.setVisibility(View.VISIBLE);
                    }
                    // A missing key anywhere above skips row rendering entirely. Rows from an
                    // earlier call then stay in place.
                    inflateView(nextArray);
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
                // Reached after both a successful parse and a parse failure, so the spinner never
                // stays up after a response.
                live_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                // A failed request only hides the spinner, leaving the header and rows as they
                // were.
                live_pb.setVisibility(View.GONE);
            }
        });
    }

    void inflateView(ArrayList<Video> nextShow) {
        // Clearing first makes repeated calls replace the rows instead of stacking them.
        live_parent_layout.removeAllViews();
        for (int i = 0; i < nextShow.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_live, null, false);
            Video v = nextShow.get(i);
            TextView title = (TextView) view.findViewById(R.id.il_title);
            title.setText(v.getTitle());
            TextView time = (TextView) view.findViewById(R.id.il_time);

            // Shows both times side by side. For a start time of "20:00", the text reads "GMT - "
            // followed by the value from Utils.timeStampGMT, then " | UAE - 20:00".
            String s_time = "GMT - " + Utils.timeStampGMT(v.getStartTime()) + " | UAE - " + v.getStartTime();
            time.setText(s_time);
            ImageView img = (ImageView) view.findViewById(R.id.il_img);
            Picasso.with(getActivity())
                    .load(Constants.IMG_BASE_URL + v.getImg())
                    .error(R.mipmap.placeholder).fit().into(img);
            // The list is read with index 0 as the height and index 1 as the width.
            ArrayList<Integer> arrayList = Utils.getWidthImg(getActivity());
            img.getLayoutParams().height = arrayList.get(0);
            img.getLayoutParams().width = arrayList.get(1);
            img.requestLayout();
            live_parent_layout.addView(view);
        }
    }


}
