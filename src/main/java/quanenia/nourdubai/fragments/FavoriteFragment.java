/*
 * Lists the user's favourite shows. When a stored user id exists, init starts a favorites_shows
 * request. Shows parses the reply into Video items, keeps only those Utils.AllowCountry accepts,
 * and gives them to a LiveAdapter on fav_lv. Without a stored id, the tvs text shows instead of
 * the list. Shows also rebuilds the shared Constants.FAV_IDs list from the same reply. inflateView
 * builds clickable rows by hand in fav_parent_layout. getAudio fills the header row from a show's
 * first audio entry and wires its play button to MainActivity.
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
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.adapters.LiveAdapter;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteFragment extends Fragment {
    /**
     * Replaced on each successful response and holds only the videos that passed the country
     * check.
     */
    ArrayList<Video> favArray = new ArrayList<>();
    @Bind(R.id.fav_top_img)
    ImageView fav_top_img;
    @Bind(R.id.fav_title)
    TextView fav_title;
    @Bind(R.id.fav_time)
    TextView fav_time;
    @Bind(R.id.layout_fav)
    LinearLayout layout_fav;
    @Bind(R.id.fav_lv)
    ListView fav_lv;
    @Bind(R.id.fav_parent_layout)
    LinearLayout fav_parent_layout;
    @Bind(R.id.img_fav_play)
    ImageView img_fav_play;
    @Bind(R.id.tr_fav_play)
    TableRow tr_fav_play;
    @Bind(R.id.fav_sv)
    ScrollView fav_sv;
    @Bind(R.id.tvs)
    TextView tvs;
    @Bind(R.id.fav_pb)
    ProgressBar fav_pb;
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        ButterKnife.bind(this, rootView);

        init();
        return rootView;
    }

    void init() {


        // A non-null stored user id selects the list path. The list is made visible as soon as the
        // request starts, and fav_pb stays until a callback hides it.
        if (Utils.getPref(Constants.PREFERENCE_USER_ID, getActivity()) != null) {

            Shows();

            tvs.setVisibility(View.GONE);
            fav_lv.setVisibility(View.VISIBLE);
        } else {

            tvs.setVisibility(View.VISIBLE);
            fav_lv.setVisibility(View.GONE);
            fav_pb.setVisibility(View.GONE);
        }


    }

    /**
     * Sends a GET with all parameters in the query string. The flags are sent as the strings "0"
     * and "yes".
     */
    void Shows() {
        RequestParams rp = new RequestParams();
        rp.put("key", Constants.KEY);
        rp.put("user_id", Constants.USER_ID);
        rp.put("channel_userid", Constants.CHANNEL_USER_ID);
        rp.put("fav_type", "0");
        rp.put("show_time", "yes");
        rp.put("need_channel_info", "yes");
        rp.put("need_filter_by_type", "yes");
        rp.put("need_extra_info", "yes");
        rp.put("app_id", Constants.APP_ID);


        AsyncHttpClient client = new AsyncHttpClient();
        // This limits only the connection phase, to ten seconds, not the whole response.
        client.setConnectTimeout(10000);
        String url = Constants.API_BASE_URL + "plus/favorites_shows";

        client.get(getActivity(), url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Log.i("TAG", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    // Fresh lists for each response, so reloading doesn't stack duplicates on
                    // earlier results.
                    favArray = new ArrayList<>();
                    // Every id in the reply goes into FAV_IDs, including shows the country check
                    // below leaves out of favArray.
                    Constants.FAV_IDs = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("shows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Video video = new Video();

                        video.setId(jsonArray.getJSONObject(i).getString("id"));
                        Constants.FAV_IDs.add(video.getId());
                        video.setTitle(jsonArray.getJSONObject(i).getString("title_ar"));
                        // The create time is converted from the full date-time pattern to the
                        // HH:mm pattern, so only the hour and minute are shown.
                        video.setStartTime(Utils.formatChange(jsonArray.getJSONObject(i).getString("create_time"), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                        video.setImg(jsonArray.getJSONObject(i).getString("icon"));
                        String countries = jsonArray.getJSONObject(i).getString("geo_countries");

                        // A show is listed only if Utils.AllowCountry accepts its geo_status and
                        // geo_countries. layout_fav becomes visible at the first accepted show; if
                        // none pass, it keeps its previous visibility.
                        if (Utils.AllowCountry(jsonArray.getJSONObject(i).getString("geo_status"), countries, getActivity())) {
                            favArray.add(video);
                            layout_fav.setVisibility(View.VISIBLE);
                        }

                    }
                    // If any field read above throws, this line is skipped and fav_lv keeps its
                    // previous content.
                    fav_lv.setAdapter(new LiveAdapter(favArray, getActivity()));

                } catch (Exception e) {
                    e.printStackTrace();

                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                }
                // After the try/catch, so the spinner hides whether parsing succeeded or failed.
                fav_pb.setVisibility(View.GONE);


            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.i("TAG", error.toString());
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }
                // Hidden on network or status failure too, leaving the list empty.
                fav_pb.setVisibility(View.GONE);
            }

        });


    }


    /**
     * Clears every child first, so repeated calls replace the rows instead of appending to them.
     */
    void inflateView(final ArrayList<Video> arrayList) {

        fav_parent_layout.removeAllViews();


        for (int i = 0; i < arrayList.size(); i++) {
            View containerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_live, null, false);
            Video myItem = arrayList.get(i);
            final TextView title = (TextView) containerView.findViewById(R.id.il_title);
            title.setText(myItem.getTitle());
            TextView time = (TextView) containerView.findViewById(R.id.il_time);
            // The UAE part is the stored HH:mm start time as is; the GMT part is derived from it
            // by Utils.timeStampGMT.
            String t = "GMT - " + Utils.timeStampGMT(myItem.getStartTime()) + " | UAE - " + myItem.getStartTime();
            time.setText(t);

            ImageView imageView = (ImageView) containerView.findViewById(R.id.il_img);
            Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + myItem.getImg()).error(R.mipmap.placeholder).fit().into(imageView);
            // The size comes from Utils.getCellHeight: for a cell height of 300 the image is 450
            // high and 500 wide. requestLayout applies the changed params.
            imageView.getLayoutParams().height = Utils.getCellHeight(getActivity()) + 150;
            imageView.getLayoutParams().width = Utils.getCellHeight(getActivity()) + 200;
            imageView.requestLayout();
            // A final copy of the loop index for the listener. The listener reads arrayList at
            // click time, so the list must still hold that index.
            final int pos = i;

            containerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("id", arrayList.get(pos).getId());

                    // ShowDetailsFragment receives the show id under the key "id" and replaces the
                    // content of main_fragment.
                    Utils.pushFragment(getActivity(), "ShowDetailsFragment", R.id.main_fragment, true, args);
                }
            });

            fav_parent_layout.addView(containerView);


        }


    }


    /**
     * Asks the nand endpoint for the audio of one show, with scope audio, action show and cast 1.
     */
    public void getAudio(String id) {
        RequestParams rp = new RequestParams();
        rp.put("key", Constants.KEY);
        rp.put("user_id", Constants.USER_ID);
        rp.put("action", "show");
        rp.put("scope", "audio");
        rp.put("show_id", id);
        rp.put("cast", 1);
        rp.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        String url = Constants.API_BASE_URL + "nand";

        client.get(getActivity(), url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str = new String(responseBody);
                Log.i("TAG", str);
                try {
                    JSONObject jsonObject = new JSONObject(str);

                    JSONArray jsonArray = jsonObject.getJSONArray("audio");

                    // Only the first entry is used. An empty array throws, and the catch below
                    // leaves the header unchanged.
                    JSONObject js = jsonArray.getJSONObject(0);


                    fav_title.setText(js.getString("title_ar"));


                    String start_time = js.getString("start_time");
                    // The start time is converted from the HH:mm:ss pattern to HH:mm. The GMT and
                    // UAE text is then built the same way as in inflateView.
                    String timeFormated = Utils.formatChange(start_time, "HH:mm:ss", "HH:mm");

                    String time = "GMT - " + Utils.timeStampGMT(timeFormated) + " | UAE - " + timeFormated;
                    fav_time.setText(time);


                    // The play row appears only after the title and time were set without error.
                    tr_fav_play.setVisibility(View.VISIBLE);
                    final String streamId = js.getString("id");


                    // The click casts the host activity to MainActivity. It plays the captured
                    // streamId with whatever fav_title shows at click time.
                    img_fav_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ((MainActivity) getActivity()).getPlayBack(streamId, fav_title.getText().toString(), 0);
                        }
                    });


                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (pd != null) {
                        if (pd.isShowing())
                            pd.dismiss();
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.i("TAG", error.toString());
                if (pd != null) {
                    if (pd.isShowing())
                        pd.dismiss();
                }

            }

        });


    }


}
