/*
 * Shows featured shows: a banner for the first show with its first audio item and a play button,
 * and below it rows for the other shows that Utils.AllowCountry accepts for the viewer's country.
 * onCreateView inflates and binds the views, and init sizes the banner and starts the shows
 * request. The success handler of that request fills featureArray, loads the banner image, starts
 * the audio request for the first show, and then builds one row per kept show in inflateView. Both
 * requests run asynchronously and both hide the shared progress bar on completion, so the bar
 * disappears when the first of them finishes. Tapping the banner or a row opens
 * ShowDetailsFragment with that show's id.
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
import android.widget.TableRow;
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

/**
 * The view fields are package-private so FeatureFragment$$ViewBinder can assign them, and they are
 * null until onCreateView has bound them.
 */
public class FeatureFragment extends Fragment {
    ProgressDialog pd;

    ImageView feature_top_img;
    TextView feature_title;
    TextView feature_time;
    TextView tv_all_shows;
    LinearLayout layout_feature;
    ListView feature_lv;
    LinearLayout feature_parent_layout;
    ImageView img_feature_play;
    TableRow tr_feature_play;
    ProgressBar feature_pb;

    /**
     * Holds the shows listed below the banner; each successful shows response replaces it with a
     * fresh list instead of appending to it.
     */
    ArrayList<Video> featureArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_feature, container, false);
        // Binding must come before init, which reads feature_top_img and tv_all_shows straight
        // away.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }


    void init() {
        // The cast applies to the helper's result before the division, so the integer division
        // truncates first: a cell height of 301 gives 301 / 3 = 100, then 200. The width follows
        // the same two-thirds rule, so a screen width of 1080 gives 720.
        int height = (int) Utils.getCellHeightFilm(getActivity()) / 3 * 2;
        feature_top_img.getLayoutParams().height = height;
        feature_top_img.getLayoutParams().width = Utils.getScreenWidth(getActivity()) / 3 * 2;
        // The layout params were edited in place, which does not by itself start a new layout
        // pass.
        feature_top_img.requestLayout();

        tv_all_shows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pref is written before the push so HomeFragment finds it when it reads the
                // key while creating its views.
                Utils.setPref("Bundle_cat_id", "3", getActivity());
                Utils.pushFragment(getActivity(), "HomeFragment", R.id.main_fragment, false, null);
            }
        });

        Shows();
    }

    /**
     * Expects a JSON array of show objects with id, title_ar, create_time and icon, plus
     * geo_countries and geo_status on every entry after the first.
     */
    void Shows() {
        RequestParams rp = new RequestParams();
        rp.put("key", Constants.KEY);
        rp.put("user_id", Constants.USER_ID);
        rp.put("channel_id", Constants.CHANNEL_ID);
        rp.put("featured", "yes");
        rp.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        // Only the connect timeout is set, to 10 seconds (10 * 1000 ms); other timeouts keep the
        // client's defaults.
        client.setConnectTimeout(10 * 1000);

        String url = Constants.API_BASE_URL + "plus/shows_by_channel";
        client.get(getActivity(), url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.i("TAG", response);

                try {
                    // Reset before parsing so that a repeated response does not add to the
                    // previous list.
                    featureArray = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        Video video = new Video();
                        video.setId(jsonArray.getJSONObject(i).getString("id"));
                        video.setTitle(jsonArray.getJSONObject(i).getString("title_ar"));
                        // create_time arrives as yyyy-MM-dd HH:mm:ss and keeps only its hour and
                        // minute, as HH:mm.
                        video.setStartTime(Utils.formatChange(jsonArray.getJSONObject(i).getString("create_time"), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                        video.setImg(jsonArray.getJSONObject(i).getString("icon"));

                        // The first show fills the top banner; the others are listed if allowed in the user's country
                        if (i > 0) {
                            String geo_countries = jsonArray.getJSONObject(i).getString("geo_countries");
                            String geo_status = jsonArray.getJSONObject(i).getString("geo_status");
                            if (Utils.AllowCountry(geo_status, geo_countries, getActivity())) {
                                featureArray.add(video);
                                // This is the only place that makes the list section visible, so
                                // the section stays as laid out when no show passes the country
                                // check.
                                layout_feature.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The first show fills the banner with no country check, and the
                            // placeholder is shown if its image fails to load.
                            Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + video.getImg()).error(R.mipmap.placeholder).into(feature_top_img);

                            // Copied into a final local so the banner's click listener can capture
                            // it.
                            final String show_id = video.getId();
                            // The reply to this second request fills the banner title, the time
                            // and the play button.
                            getAudio(show_id);

                            feature_top_img.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", show_id);
                                    Utils.pushFragment(getActivity(), "ShowDetailsFragment", R.id.main_fragment, true, bundle);
                                }
                            });
                        }
                    }
                    // Reached only when every element parsed; a missing key in any element throws,
                    // skips the list and leaves whatever the banner has already received.
                    inflateView(featureArray);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
                // Runs after both the parsed and the failed path, so the progress bar is hidden
                // either way.
                feature_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                feature_pb.setVisibility(View.GONE);
            }
        });
    }

    void inflateView(final ArrayList<Video> arrayList) {
        // Clearing first keeps rows from doubling when the list is rebuilt.
        feature_parent_layout.removeAllViews();

        for (int i = 0; i < arrayList.size(); i++) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.item_live, null, false);

            Video upc = arrayList.get(i);

            final TextView name = (TextView) view.findViewById(R.id.il_title);
            name.setText(upc.getTitle());

            final TextView time = (TextView) view.findViewById(R.id.il_time);
            String start_time = upc.getStartTime();
            // Builds a label of the form GMT - <Utils.timeStampGMT result> | UAE - 18:45 from the
            // row's HH:mm time.
            String tm = "GMT - " + Utils.timeStampGMT(start_time) + " | UAE - " + start_time;
            time.setText(tm);

            // A final copy of i, so each row's click listener reads its own show.
            final int pos = i;

            final ImageView imageView = (ImageView) view.findViewById(R.id.il_img);
            Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + upc.getImg()).error(R.mipmap.placeholder).fit().into(imageView);

            // The code uses index 0 of the helper's list as the height and index 1 as the width.
            ArrayList<Integer> widthImg = Utils.getWidthImg(getActivity());
            imageView.getLayoutParams().height = widthImg.get(0);
            imageView.getLayoutParams().width = widthImg.get(1);
            imageView.requestLayout();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", arrayList.get(pos).getId());
                    Utils.pushFragment(getActivity(), "ShowDetailsFragment", R.id.main_fragment, true, bundle);
                }
            });

            feature_parent_layout.addView(view);
        }
    }

    /**
     * Asks the nand endpoint for one show's audio and fills the banner from the first entry of the
     * response's audio array.
     */
    public void getAudio(final String show_id) {
        RequestParams rp = new RequestParams();
        rp.put("key", Constants.KEY);
        rp.put("user_id", Constants.USER_ID);
        rp.put("action", "show");
        rp.put("scope", "audio");
        rp.put("show_id", show_id);
        rp.put("cast", 1);
        rp.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10 * 1000);

        String url = Constants.API_BASE_URL + "nand";
        client.get(getActivity(), url, rp, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                Log.i("TAG", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // An empty audio array makes getJSONObject(0) throw; the catch then leaves the
                    // title and time unchanged and never shows the play row.
                    JSONObject audioItem = jsonObject.getJSONArray("audio").getJSONObject(0);

                    feature_title.setText(audioItem.getString("title_ar"));

                    String start_time = audioItem.getString("start_time");
                    // For example 18:45:00 becomes 18:45 before it is converted for the GMT part.
                    start_time = Utils.formatChange(start_time, "HH:mm:ss", "HH:mm");
                    String tm = "GMT - " + Utils.timeStampGMT(start_time) + " | UAE - " + start_time;
                    feature_time.setText(tm);

                    // Shown only after the title, the time and the id have all parsed.
                    tr_feature_play.setVisibility(View.VISIBLE);
                    final String id = audioItem.getString("id");
                    // The tap reads the title from the TextView at that moment and passes it to
                    // MainActivity with the audio id and 0; the host activity must be a
                    // MainActivity, or the cast throws.
                    img_feature_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) getActivity()).getPlayBack(id, feature_title.getText().toString(), 0);
                        }
                    });

                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null) {
                        if (pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                }
                // Hides the same progress bar that the shows request hides, whichever of the two
                // finishes first.
                feature_pb.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                feature_pb.setVisibility(View.GONE);
            }
        });
    }
}
