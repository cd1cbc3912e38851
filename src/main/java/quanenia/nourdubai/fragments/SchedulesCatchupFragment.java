/*
 * Builds one list of catchup rows and weekly-schedule rows from two API calls and shows it in a
 * list view. onCreateView binds the views, wires the back button and calls loadCatchup. The
 * success handler of loadCatchup creates schedulesCatchup with three catchup rows and only then
 * calls loadSchedules. That method appends one row per schedule day and finally installs the
 * adapter. Both requests share the pd dialog and the schedulesCatchup list, so loadSchedules must
 * not run before loadCatchup has succeeded. Tapping a row stores it in
 * Constants.selectedScheduleCatchup and pushes CatchupFragment with the row's title.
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
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import quanenia.nourdubai.R;
import quanenia.nourdubai.adapters.SchedulesCatchupListAdapter;
import quanenia.nourdubai.data.MediaInfo;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class SchedulesCatchupFragment extends Fragment {

    /**
     * Filled by the ButterKnife binder during onCreateView and set to null on unbind.
     */
    ListView schedules_catup_lv;
    /**
     * Loading dialog created when the catchup request starts; the handlers of both requests
     * dismiss it if it is still showing.
     */
    ProgressDialog pd;
    ImageView topBack;
    /**
     * Null until the catchup response parses, then three catchup rows followed by the schedule-day
     * rows; the adapter and the click listener both index into it by position.
     */
    private ArrayList<MediaInfo> schedulesCatchup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_schedules_catchup, container, false);
        // Binding must happen before any request callback touches schedules_catup_lv.
        ButterKnife.bind(this, itemView);
        init();
        loadCatchup();
        return itemView;
    }

    void init() {
        // The back button lives in the host activity's layout, not in itemView; if the activity
        // has no R.id.top_back, findViewById returns null and the next line throws.
        topBack = (ImageView) getActivity().findViewById(R.id.top_back);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    public void loadCatchup() {
        RequestParams params = new RequestParams();
        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("custom_icon", "yes");
        params.put("limit", "50");
        AsyncHttpClient client = new AsyncHttpClient();
        // In this client, setTimeout sets both the connect limit and the read limit to 10 seconds.
        client.setTimeout(10000);
        // Scope, action, key and user id sit in the URL itself, and params add channel_id,
        // custom_icon and limit=50 to the same query string.
        String url = Constants.API_BASE_URL + "nand?scope=audio&action=channel_catchup&key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;


        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pd = ProgressDialog.show(getContext(), "", getString(R.string.loading));
                pd.setCancelable(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Decoded with the platform default charset.
                String res = new String(responseBody);
                Log.i("TAG", res);
                try {

                    // A fresh list on every success, so a repeated call does not stack duplicate
                    // catchup rows.
                    schedulesCatchup = new ArrayList<>();
                    JSONObject result = new JSONObject(res);
                    result.getJSONArray("today_catch");

                    // Row order is fixed here as b4yesterday, yesterday, then today_catch. rowType
                    // is what loadSchedules later matches on. A missing key throws before anything
                    // is shown, leaving the screen empty.
                    MediaInfo b4yesterdayInfo = new MediaInfo();
                    b4yesterdayInfo.title = "السابق";
                    b4yesterdayInfo.rowType = "b4yesterday";
                    b4yesterdayInfo.items = result.getJSONArray("b4yesterday");
                    schedulesCatchup.add(b4yesterdayInfo);

                    MediaInfo yesterdayInfo = new MediaInfo();
                    yesterdayInfo.title = "الأمس";
                    yesterdayInfo.rowType = "yesterday";
                    yesterdayInfo.items = result.getJSONArray("yesterday");
                    schedulesCatchup.add(yesterdayInfo);

                    MediaInfo todayInfo = new MediaInfo();
                    todayInfo.title = "اليوم";
                    todayInfo.rowType = "today_catch";
                    todayInfo.items = result.getJSONArray("today_catch");
                    schedulesCatchup.add(todayInfo);

                    // The schedule request starts only once the list exists, because its handler
                    // appends to schedulesCatchup and searches it for the today_catch row.
                    loadSchedules();

                    // The dialog closes here even though the schedule request is still in flight.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.i("TAG", error.toString());


                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });

    }

    /**
     * Attaches today's schedule to the today_catch row and adds a "Schedules" row for every other
     * day key; requires schedulesCatchup to be non-null.
     */
    public void loadSchedules() {
        RequestParams params = new RequestParams();

        params.put("channel_id", Constants.CHANNEL_ID);
        params.put("custom_icon", "yes");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        String url = Constants.API_BASE_URL + "nand?scope=audio&action=get_schedule&key=" + Constants.KEY + "&user_id=" + Constants.USER_ID;

        client.get(getActivity(), url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String res = new String(responseBody);
                Log.i("TAG", res);
                try {
                    JSONObject result = new JSONObject(res);

                    // Utils.findOutTodayDate picks one response key as today, and an empty result
                    // means no schedule is attached and no key is skipped below. Example: if it
                    // returns key K, the today_catch row gets K's array as todaySchduels, and K
                    // gets no row of its own.
                    String todayDayNum = Utils.findOutTodayDate(result.keys());
                    if (todayDayNum.length() > 0) {
                        for (int i = 0; i < schedulesCatchup.size(); i++) {
                            MediaInfo item = schedulesCatchup.get(i);
                            if (item.rowType.equals("today_catch")) {
                                item.todaySchduels = result.getJSONArray(todayDayNum);
                                break;
                            }
                        }
                    }
                    // keys() is called again, so this loop does not depend on the iterator already
                    // handed to findOutTodayDate.
                    Iterator<String> dayNamekeys = result.keys();
                    while (dayNamekeys.hasNext()) {
                        String key = dayNamekeys.next();
                        // The inner try logs and skips a key whose value is not an array while the
                        // remaining days are still added.
                        try {
                            if (key.equals(todayDayNum)) {
                                continue;
                            }
                            MediaInfo schInfo = new MediaInfo();
                            schInfo.title = Utils.getDayNameInArabic(key);
                            schInfo.day = Utils.getDayNumber(key);
                            schInfo.rowType = "Schedules";
                            schInfo.items = result.getJSONArray(key);
                            schedulesCatchup.add(schInfo);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The adapter is created only here, so if this request fails the list view
                    // stays empty even though the catchup rows were parsed.
                    setupListViewAdapter();

                    // Usually already dismissed by loadCatchup, and the isShowing check makes this
                    // a no-op then.
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                }


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.i("TAG", error.toString());


                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }

            }
        });

    }

    /**
     * Installs a new adapter over the whole list and removes the row dividers.
     */
    void setupListViewAdapter() {

        SchedulesCatchupListAdapter adapter = new SchedulesCatchupListAdapter(getContext(), schedulesCatchup);
        schedules_catup_lv.setAdapter(adapter);
        schedules_catup_lv.setDivider(null);
        schedules_catup_lv.setDividerHeight(0);
        schedules_catup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight onto schedulesCatchup because the adapter is built
                // from that same list. The chosen row travels through the shared Constants field,
                // and only its title goes in the bundle.
                Constants.selectedScheduleCatchup = schedulesCatchup.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", schedulesCatchup.get(position).title);
                Utils.pushFragment(getActivity(), "CatchupFragment", R.id.main_fragment, true, bundle);
            }
        });
    }
}
