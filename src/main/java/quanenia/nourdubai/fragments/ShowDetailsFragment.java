/*
 * Shows one audio show: its header image, title and description, a season spinner, and a list of
 * audio rows that start playback through MainActivity. onCreateView binds the views, and init
 * reads the arguments and calls ShowsDetails(id), which fills the header and the spinner. Choosing
 * a season calls the two-argument ShowsDetails, which only redraws the rows through AudiosDisplay.
 * The like button keeps the static Constants.FAV_IDs list and the fav flag in step and reports
 * each toggle with Favourite. Sharing needs TITLE, which the first details response sets. All
 * requests share one progress dialog in pd.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import quanenia.nourdubai.data.Season;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowDetailsFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields can be used only from init
     * onward.
     */
    @Bind(R.id.sd_top_img)
    ImageView sd_top_img;
    @Bind(R.id.sd_title)
    TextView sd_title;
    @Bind(R.id.sd_description)
    TextView sd_description;
    @Bind(R.id.sd_season_spin)
    Spinner sd_season_spin;

    @Bind(R.id.sd_like)
    TextView sd_like;
    @Bind(R.id.sd_share)
    TextView sd_share;

    @Bind(R.id.sd_audios_layout)
    LinearLayout sd_audios_layout;

    /**
     * show_id comes from the required "id" argument. default_season and AUDIO_ID stay empty unless
     * their arguments are present, and default_season is later replaced by the server's value.
     */
    String show_id, default_season = "", AUDIO_ID = "";
    /**
     * One dialog reference is shared by every request, so each dismissal first checks that it is
     * non-null and showing.
     */
    ProgressDialog pd;
    /**
     * Replaced on every AudiosDisplay call, and it holds only items that pass the country check.
     */
    ArrayList<Video> audiosList = new ArrayList<>();
    String TITLE;
    /**
     * Mirrors whether show_id is in Constants.FAV_IDs, and it decides both the like icon and which
     * way the next tap toggles.
     */
    boolean fav = false;

    /**
     * These belong to the activity's top bar, not to this fragment's layout, and init looks them
     * up.
     */
    ImageView topBack, topMenu;


    @Override
    public void onResume() {
        // While the fragment is visible the back arrow replaces the menu icon, and onPause
        // restores it. Both rely on init having already found the views.
        super.onResume();
        topMenu.setVisibility(View.GONE);
        topBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        topMenu.setVisibility(View.VISIBLE);
        topBack.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_show_details, container, false);
        // Must run before init, because init reads the bound fields right away.
        ButterKnife.bind(this, view);

        init();

        return view;
    }

    void init() {

        ViewGroup.LayoutParams params = sd_top_img.getLayoutParams();
        // The cast applies before the division, so the integer division truncates first. A cell
        // height of 500 gives 500 / 3 = 166, then 332, rather than 333.
        params.height = (int) Utils.getCellHeightFilm(getActivity()) / 3 * 2;
        params.width = Utils.getScreenWidth(getActivity()) / 3 * 2;
        // Needed so the changed height and width take effect on the next layout pass.
        sd_top_img.requestLayout();

        topBack = (ImageView) getActivity().findViewById(R.id.top_back);
        topMenu = (ImageView) getActivity().findViewById(R.id.top_menu);

        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        Bundle bundle = this.getArguments();
        // getArguments is assumed non-null, and it must carry "id".
        show_id = bundle.getString("id");
        if (bundle.containsKey("season"))
            default_season = bundle.getString("season");
        if (bundle.containsKey("audio_id"))
            AUDIO_ID = bundle.getString("audio_id");


        // The request is asynchronous, so the listeners below are wired before any response
        // arrives.
        ShowsDetails(show_id);


        sd_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TITLE stays null until the first details response has been read.
                if (TITLE != null)
                    getShortUrl();
                else
                    Utils.toastShort(getActivity(), getString(R.string.try_again));
            }
        });

        //FAVORITE UNFAVORITE
        if (Constants.FAV_IDs.size() > 0) {
            // A non-empty shared list is treated as already loaded and checked locally. An empty
            // list starts Shows(), which fetches favorites and sets the icon if show_id is among
            // them.
            if (Constants.FAV_IDs.contains(show_id)) {
                fav = true;
                sd_like.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.favorite_button, 0, 0);
            }

        } else Shows();

        sd_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a stored user id preference. Without it, the user only sees a
                // toast.
                if (Utils.getPref(Constants.PREFERENCE_USER_ID, getActivity()) != null) {

                    // The list, flag and icon change before the server call. Favourite sends the
                    // same parameters either way, with no add or remove flag.
                    if (fav) {
                        if (Constants.FAV_IDs.contains(show_id))
                            Constants.FAV_IDs.remove(show_id);
                        fav = false;
                        sd_like.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.unfavorite_button, 0, 0);
                    } else {
                        // The contains check keeps show_id from appearing twice in the shared
                        // list.
                        if (!Constants.FAV_IDs.contains(show_id))
                            Constants.FAV_IDs.add(show_id);
                        fav = true;
                        sd_like.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.favorite_button, 0, 0);
                    }

                    Favourite();
                } else {
                    Utils.toastShort(getActivity(), getString(R.string.login_first));
                }

            }
        });
    }


    /**
     * The first load sends an empty season and reads the show's "cat" header, its "seasons" list
     * and "default_season".
     */
    void ShowsDetails(String id) {

        RequestParams params = new RequestParams();
        params.put("scope", "audio");
        params.put("action", "show");
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("show_id", id);
        params.put("season", "");
        params.put("channel_user_id", Constants.CHANNEL_USER_ID);
        params.put("cast", "1");
        params.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        // Sets a 10,000 ms, or 10 second, connect timeout.
        client.setConnectTimeout(10000);
        String url = Constants.API_BASE_URL + "nand";
        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is created here and is cancelable, so the user can dismiss it while
                // the request runs.
                pd = ProgressDialog.show(getActivity(), "", getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.i("SD PAGE:", result);
                try {
                    JSONObject packet = new JSONObject(result);
                    JSONObject catObject = packet.getJSONObject("cat");
                    // The image URL is IMG_BASE_URL plus the icon path. The placeholder shows both
                    // while loading and on error.
                    Picasso.with(getActivity()).load(Constants.IMG_BASE_URL + catObject.getString("icon"))
                            .placeholder(R.mipmap.placeholder).error(R.mipmap.placeholder).into(sd_top_img);
                    // Setting TITLE is what lets the share button work.
                    TITLE = catObject.getString("title_ar");
                    sd_title.setText(TITLE);
                    sd_description.setText(catObject.getString("description_ar"));

                    JSONArray seasons_json = packet.getJSONArray("seasons");

                    final ArrayList<Season> seasonArrayList = new ArrayList<Season>();
                    ArrayList<String> season_name = new ArrayList<>();

                    // Each season needs "id" and "title_ar". A missing key jumps to the catch,
                    // which leaves the spinner without an adapter.
                    for (int i = 0; i < seasons_json.length(); i++) {
                        Season season = new Season();
                        season.setId(seasons_json.getJSONObject(i).getString("id"));
                        season.setTitleAr(seasons_json.getJSONObject(i).getString("title_ar"));
                        season_name.add(season.getTitleAr());
                        seasonArrayList.add(season);
                    }

                    // A show without seasons lists its audios directly
                    if (season_name.size() < 1) {
                        // The spinner shows this placeholder while seasonArrayList stays empty, so
                        // the selection listener below never sends a request.
                        season_name.add(getString(R.string.no_season));
                        JSONArray audioArr = packet.getJSONArray("audio");

                        AudiosDisplay(audioArr);

                    }

                    // When seasons exist, each spinner position matches the same index in
                    // seasonArrayList.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item1,
                            season_name);
                    dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

                    sd_season_spin.setAdapter(dataAdapter);

                    // default_season is matched against season titles, not ids. If it equals the
                    // title at index 2, the spinner selects index 2. A missing key throws, and the
                    // listener is then never attached.
                    default_season = packet.getString("default_season");
                    if (season_name.contains(default_season)) {
                        sd_season_spin.setSelection(season_name.indexOf(default_season));
                    }

                    // Android calls onItemSelected for the initial selection once the spinner is
                    // laid out, and that call is what loads the selected season's audios.
                    sd_season_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            if (seasonArrayList != null && seasonArrayList.size() > 0)
                                ShowsDetails(show_id, seasonArrayList.get(position).getId());

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                            // Falls back to the first season's audios when nothing is selected.
                            if (seasonArrayList != null && seasonArrayList.size() > 0)
                                ShowsDetails(show_id, seasonArrayList.get(0).getId());


                        }
                    });


                    // The dialog closes only after the whole response has been parsed.
                    if (pd != null && pd.isShowing())
                        pd.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing())
                        pd.dismiss();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failed request only logs the error and closes the dialog, leaving the screen
                // empty.
                Log.i("TAG", error.toString());
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /**
     * Rebuilds the audio rows from scratch. Only country-allowed items are shown and enter
     * audiosList. A malformed item is skipped alone, thanks to the try inside the loop.
     */
    void AudiosDisplay(JSONArray audioArr) {
        // Clearing first means switching seasons replaces the rows instead of appending to them.
        sd_audios_layout.removeAllViews();
        audiosList = new ArrayList<>();

        for (int i = 0; i < audioArr.length(); i++) {

            try {

                final Video video = new Video();
                video.setId(audioArr.getJSONObject(i).getString("id"));
                video.setTitle(audioArr.getJSONObject(i).getString("title_ar"));
                // An empty Arabic title falls back to "title_en". getString throws when a key is
                // absent, which skips just this item.
                if (video.getTitle() == null || video.getTitle().length() < 1)
                    video.setTitle(audioArr.getJSONObject(i).getString("title_en"));

                // publish_time is reformatted to hours and minutes, so a time part of 14:30:00
                // becomes 14:30.
                video.setStartTime(Utils.formatChange(audioArr.getJSONObject(i).getString("publish_time")
                        , "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                video.setDuration(audioArr.getJSONObject(i).getString("duration"));
                video.setUrl(audioArr.getJSONObject(i).getString("url"));

                String geo_countries = audioArr.getJSONObject(i).getString("geo_countries");
                String geo_status = audioArr.getJSONObject(i).getString("geo_status");

                // A filtered item reaches neither audiosList nor the layout, so row indexes count
                // only the shown rows.
                if (!Utils.AllowCountry(geo_status, geo_countries, getActivity()))
                    continue;
                audiosList.add(video);


                View myLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_resume, null, false);
                TextView tv = (TextView) myLayout.findViewById(R.id.ir_title);
                tv.setText(video.getTitle());


                // The row's time reads "GMT - " plus the converted time, then " | UAE - " plus the
                // time as received.
                String str = "GMT - " + Utils.timeStampGMT(video.getStartTime()) + " | UAE - " + video.getStartTime();

                tv = (TextView) myLayout.findViewById(R.id.ir_time);
                tv.setText(str);

                // The index this row gets in sd_audios_layout, which holds only the shown rows.
                final int pos = sd_audios_layout.getChildCount();
                // A row whose id matches AUDIO_ID, ignoring case, starts playback at once and is
                // passed to Utils.setAlpha a second later, after addView below has added it.
                // AUDIO_ID is never cleared, so every rebuild that contains this row starts
                // playback again.
                if (AUDIO_ID != null && AUDIO_ID.equalsIgnoreCase(video.getId())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.setAlpha(pos, sd_audios_layout);
                        }
                    }, 1000);

                    ((MainActivity) getActivity()).getPlayBack(video.getId(), video.getTitle(), 0);


                }


                // Tapping a row starts that item through MainActivity and passes the row's index
                // to Utils.setAlpha.
                myLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity) getActivity()).getPlayBack(video.getId(), video.getTitle(), 0);

                        Utils.setAlpha(pos, sd_audios_layout);
                    }
                });

                // The row is added last, so its index equals the pos captured above.
                sd_audios_layout.addView(myLayout);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Loads one season's audios by season id. It has no dialog of its own and only rebuilds the
     * audio rows.
     */
    void ShowsDetails(String id, String season) {

        RequestParams params = new RequestParams();
        params.put("scope", "audio");
        params.put("action", "show");
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("show_id", id);
        params.put("season", season);
        params.put("channel_user_id", Constants.CHANNEL_USER_ID);
        params.put("cast", "1");
        params.put("app_id", Constants.APP_ID);

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        String url = Constants.API_BASE_URL + "nand";
        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.i("SD PAGE:", result);
                try {
                    JSONObject packet = new JSONObject(result);
                    JSONArray audioArr = packet.getJSONArray("audio");
                    AudiosDisplay(audioArr);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Closes the dialog if it is still open from an earlier request.
                    if (pd != null && pd.isShowing())
                        pd.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /**
     * Posts the show's long web URL to the shortening endpoint, then opens a plain-text
     * ACTION_SEND that carries TITLE and the short link.
     */
    private void getShortUrl() {

        RequestParams params = new RequestParams();
        params.put("user_id", Constants.USER_ID);
        params.put("key", Constants.KEY);
        // The "audio_id" parameter carries the show id.
        params.put("audio_id", show_id);
        params.put("device", "Android");
        params.put("platform", "App");
        // replaceAll turns each run of whitespace into one hyphen, so "Morning  Show" becomes
        // "Morning-Show" before Uri.encode escapes it for the path.
        params.put("full_url", "http://radio-portal.example/radio/show/" + show_id + "/" + Uri.encode(TITLE
                .replace("\\s+", "").replaceAll("\\s+", "-"), "utf-8") + "/");

        AsyncHttpClient client = new AsyncHttpClient();

        // Unlike the other requests, this client gets no explicit connect timeout.
        client.post(Constants.API_BASE_URL + "endpoint/shorten_url/generate",
                params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // A new dialog replaces the shared pd reference.
                        pd = new ProgressDialog(getActivity());
                        pd.setMessage(getString(R.string.loading));
                        pd.setCanceledOnTouchOutside(true);
                        pd.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                        String result = new String(responseBody);

                        // The dialog is closed before parsing, so a parse failure cannot leave it
                        // open.
                        if (pd != null && pd.isShowing())
                            pd.dismiss();

                        try {
                            JSONObject json = new JSONObject(result);
                            JSONObject dataObj = json.getJSONObject("data");
                            // optString returns an empty string when the key is missing, so the
                            // share still goes out, just without a link.
                            String url = dataObj.optString("full_shorten_link");
                            Log.e("url", url);
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + TITLE + " via @sampleradio " + url);
                            sendIntent.setType("text/plain");
                            // If no app handles the intent, startActivity throws
                            // ActivityNotFoundException, and the catch below absorbs it.
                            startActivity(sendIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                    }
                });
    }



    /**
     * Reports a like toggle for show_id. The response is only logged, and the local state changed
     * in the click handler is not rolled back on failure.
     */
    void Favourite() {

        RequestParams params = new RequestParams();
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("faved_id", show_id);
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("app_id", Constants.APP_ID);


        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        String url = Constants.API_BASE_URL + "plus/favor";
        client.post(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.i("TAG", result);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
                // Closes the dialog if another request left it open.
                if (pd != null && pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /**
     * Fetches the user's favorite shows, rebuilds the shared Constants.FAV_IDs from them, and sets
     * the like icon when show_id is among them.
     */
    void Shows() {

        RequestParams params = new RequestParams();
        params.put("key", Constants.KEY);
        params.put("user_id", Constants.USER_ID);
        params.put("channel_userid", Constants.CHANNEL_USER_ID);
        params.put("fav_type", "0");
        params.put("show_time", "yes");
        params.put("need_channel_info", "yes");
        params.put("need_filter_by_type", "yes");
        params.put("need_extra_info", "yes");
        params.put("app_id", Constants.APP_ID);


        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(10000);
        String url = Constants.API_BASE_URL + "plus/favorites_shows";
        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                Log.i("TAG", result);
                try {
                    // The list is replaced before parsing, so a parse error leaves it empty or
                    // partly filled.
                    Constants.FAV_IDs = new ArrayList<>();
                    JSONObject packet = new JSONObject(result);
                    JSONArray shows_arr = packet.getJSONArray("shows");

                    for (int i = 0; i < shows_arr.length(); i++) {
                        Constants.FAV_IDs.add(shows_arr.getJSONObject(i).getString("id"));

                        // Keeps the fav flag and the icon in step with the server's list for this
                        // show.
                        if (shows_arr.getJSONObject(i).getString("id").equals(show_id)){
                            fav = true;
                            sd_like.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.favorite_button, 0, 0);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.i("TAG", error.toString());
            }
        });


    }
}
