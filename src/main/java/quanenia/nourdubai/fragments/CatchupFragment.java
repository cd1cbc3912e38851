/*
 * Shows a list of catch-up or schedule entries built from the shared
 * Constants.selectedScheduleCatchup object. onCreateView inflates and binds the layout, then init
 * reads the "title" argument and hooks up the activity's top bar icons. init then turns each JSON
 * entry into a MediaInfo, drops entries that Utils.AllowCountry rejects, and hands the list to
 * setupListViewAdapter. onResume and onPause swap the shared top bar icons, and they rely on init
 * having already set topBack and topMenu. A tap on a row that is not a "Schedules" row opens show
 * details or starts playback through MainActivity.
 */
package quanenia.nourdubai.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;
import quanenia.nourdubai.activities.MainActivity;
import quanenia.nourdubai.adapters.CatchupListAdapter;
import quanenia.nourdubai.data.MediaInfo;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class CatchupFragment extends Fragment {

    // Bound by CatchupFragment$$ViewBinder
    TextView catchup_tilte;

    /**
     * The ViewBinder fills this field from the layout id catchup_lv.
     */
    ListView catup_lv;

    /**
     * Both icons live in the host activity's layout, not in this fragment's view; init looks them
     * up and the lifecycle methods toggle them.
     */
    ImageView topBack, topMenu;

    ProgressDialog pd;

    /**
     * The adapter receives this same list object, so the click index i maps straight to the entry
     * shown at that row.
     */
    private ArrayList<MediaInfo> catchupList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_catchup, container, false);
        ButterKnife.bind(this, view);

        // init must run after ButterKnife.bind, because it writes to catchup_tilte and catup_lv.
        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity's top bar shows only the back icon while this screen is resumed, and
        // onPause restores the menu icon.
        topMenu.setVisibility(View.GONE);
        topBack.setVisibility(View.VISIBLE);
        Utils.hidekeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        topMenu.setVisibility(View.VISIBLE);
        topBack.setVisibility(View.GONE);
    }

    void init(){

        // The fragment must be created with an arguments Bundle, or b is null here; a missing
        // "title" key only leaves the title text empty.
        Bundle b = getArguments();
        String title = b.getString("title");

        catchup_tilte.setText(title);

        // The activity's view tree is searched because the top bar sits outside this fragment's
        // inflated layout.
        topBack = (ImageView) getActivity().findViewById(R.id.top_back);
        topBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        topMenu = (ImageView) getActivity().findViewById(R.id.top_menu);

        // A fresh list is made on each view creation, so a rebuilt view never shows entries twice.
        catchupList = new ArrayList<>();

        try
        {
            // The shared entry must already hold items, rowType and, for "today_catch",
            // todaySchduels before this fragment is shown.
            MediaInfo item = Constants.selectedScheduleCatchup;
            for (int i = 0; i < item.items.length(); i++)
            {
                JSONObject aItem = item.items.getJSONObject(i);
                MediaInfo mInfo = new MediaInfo();
                mInfo.id = aItem.getString("id");
                mInfo.custom_category_id = aItem.getString("custom_category_id");
                mInfo.thumbnailURL = aItem.getString("custom_icon");
                // Each entry copies the source rowType, and that value later decides whether a tap
                // does anything.
                mInfo.rowType = Constants.selectedScheduleCatchup.rowType;
                // "Schedules" rows read "title" and pass the pattern "HH:mm", while other rows
                // read "title_en" and pass "HH:mm:ss". Either way the time reads as "GMT - a | UAE
                // - b".
                if (item.rowType.equals("Schedules") )
                {
                    mInfo.title = aItem.getString("title");
                    mInfo.time = "GMT - " + Utils.ConvertToDate(aItem.getString("start_time"), "HH:mm") +
                            " | UAE - " + Utils.ConvertDateToHM(aItem.getString("start_time"), "HH:mm");
                }
                else
                {
                    mInfo.title = aItem.getString("title_en");
                    mInfo.time = "GMT - " + Utils.ConvertToDate(aItem.getString("start_time"), "HH:mm:ss") +
                            " | UAE - " + Utils.ConvertDateToHM(aItem.getString("start_time"), "HH:mm:ss");
                }
                //Check allow country
                String allowCountryAndroid = aItem.getString("geo_countries");
                // Entries that fail the geo_status and geo_countries test are skipped without
                // notice, so the list can be shorter than items.
                if (Utils.AllowCountry(aItem.getString("geo_status"), allowCountryAndroid, getActivity()))
                {
                    catchupList.add(mInfo);
                }
            }
            // The reverse runs before the today schedules are appended, so those added entries
            // stay in their own order at the end of the list.
            if (!item.rowType.equals("Schedules"))
            {
                Collections.reverse(catchupList);
            }

            // "today_catch" also appends those todaySchduels entries that isScheduleFuture accepts
            // for their start and stop values.
            if (item.rowType.equals("today_catch"))
            {
                for (int i = 0; i < item.todaySchduels.length(); i++)
                {
                    JSONObject aItem = item.todaySchduels.getJSONObject(i);
                    //Filter by schedule start and stop time
                    if (Utils.isScheduleFuture(aItem.getString("start"), aItem.getString("stop")))
                    {
                        MediaInfo mInfo = new MediaInfo();
                        mInfo.id = aItem.getString("id");
                        mInfo.custom_category_id = aItem.getString("custom_category_id");
                        mInfo.title = aItem.getString("title");
                        mInfo.thumbnailURL = aItem.getString("custom_icon");
                        mInfo.time = "GMT - " + Utils.ConvertToDate(aItem.getString("start_time"), "HH:mm") +
                                " | UAE - " + Utils.ConvertDateToHM(aItem.getString("start_time"), "HH:mm");
                        // These appended rows are labelled "Schedules", so the click handler
                        // ignores them even though they sit in a "today_catch" list.
                        mInfo.rowType = "Schedules";
                        //Check allow country
                        String allowCountryAndroid = aItem.getString("geo_countries");
                        if (Utils.AllowCountry(aItem.getString("geo_status"), allowCountryAndroid, getActivity()))
                        {
                            catchupList.add(mInfo);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A missing key or a parse error ends the whole loop. For example, if entry 3 lacks
            // "custom_icon", only entries 0 to 2 that pass the country check are kept, in their
            // unreversed order, and the try-again toast is shown.
            e.printStackTrace();
            Utils.toastShort(getActivity(), getString(R.string.try_again));
        }

        // The adapter is attached even after a failure, so whatever was collected up to that point
        // is still displayed.
        setupListViewAdapter();
    }

    void setupListViewAdapter(){

        CatchupListAdapter adapter = new CatchupListAdapter(getContext(), catchupList);
        catup_lv.setAdapter(adapter);
        // A null divider together with a zero height removes the separators between rows.
        catup_lv.setDivider(null);
        catup_lv.setDividerHeight(0);
        catup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MediaInfo mi = catchupList.get(i);
                // Rows typed "Schedules" have no tap action.
                if (!mi.rowType.equals("Schedules"))
                {
                    // A category id that is null, or equal to the text "null" in any letter case,
                    // counts as absent, and the row plays directly instead.
                    if (mi.custom_category_id != null && !mi.custom_category_id.equalsIgnoreCase("null"))
                    {
                        //Open the show details
                        Bundle bundle = new Bundle();
                        bundle.putString("id", mi.custom_category_id);
                        // The category id travels under the key "id" to a ShowDetailsFragment that
                        // is placed in R.id.main_fragment.
                        Utils.pushFragment(getActivity(), "ShowDetailsFragment", R.id.main_fragment, true, bundle);
                    }
                    else
                    {
                        //Play
                        ((MainActivity)getActivity()).getPlayBack(mi.id, mi.title, 0);
                    }
                }
            }
        });
    }
}
