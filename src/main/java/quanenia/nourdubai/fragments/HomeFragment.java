/*
 * Hosts a tabbed pager of home categories with one page for each entry of Constants.homeTitles.
 * onCreateView binds the views, and initView then publishes the app bar through Constants, reads
 * the stored category index and builds the pager when a network is available; otherwise a dialog
 * closes the activity. Each tab gets a custom view from the adapter, and the selection listener
 * recolors the tab text, using the theme color for the selected tab and transBlack for the
 * unselected one. Selecting any tab other than index 1 pauses the shared sample video player.
 */
package quanenia.nourdubai.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import quanenia.nourdubai.R;
import quanenia.nourdubai.adapters.ViewPagerAdapter;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

public class HomeFragment extends Fragment {

    ViewPager viewPager;
    AppBarLayout tabsbar_layout;
    TabLayout tabLayout;

    ViewPagerAdapter adapter;
    String CatID = "", CATTITLE;
    ArrayList<String> catNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, rootView);

        initView();

        return rootView;
    }

    private void initView() {
        // Publishes the app bar through a static field that keeps pointing at this fragment's view
        // until it is replaced.
        Constants.appBarLayout = tabsbar_layout;
        // This is the index that FeatureFragment's all-shows tap writes, and it chooses the
        // starting page below.
        CatID = Utils.getPref("Bundle_cat_id", getActivity());
        tabLayout.setupWithViewPager(viewPager);
        catNames = new ArrayList<>();
        getCategorie();
    }

    private void getCategorie() {
        if (Utils.isNetworkAvailable(getActivity())) {
            viewPager.setVisibility(View.VISIBLE);

            adapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity());

            for (int i = 0; i < Constants.homeTitles.length; i++) {
                // Each page gets its title and its index as a string. For example, index 3 gets
                // "3", which matches the value stored by FeatureFragment.
                adapter.addFragment(Constants.homeTitles[i], String.valueOf(i));
                catNames.add(Constants.homeTitles[i]);
            }

            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            // When getPref returns null the pager stays on its first page.
            if (CatID != null) {
                viewPager.setCurrentItem(Integer.parseInt(CatID));
            }
            viewPager.beginFakeDrag();
            // The custom tab views are set after setAdapter, once the tabs exist; SetOnSelectView
            // and SetUnSelectView depend on them.
            for (int j = 0; j < tabLayout.getTabCount(); j++) {
                TabLayout.Tab tab = tabLayout.getTabAt(j);
                if (tab != null) {
                    tab.setCustomView(adapter.getTabView(j));
                }
            }
            // Colors the starting tab directly, because the listener attached next only reacts to
            // later selection changes.
            SetOnSelectView(tabLayout, viewPager.getCurrentItem());
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int pos = tab.getPosition();
                    SetOnSelectView(tabLayout, pos);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    int pos = tab.getPosition();
                    SetUnSelectView(tabLayout, pos);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            AlertDialog.Builder dialogBuilder;
            // There is no retry: setCancelable(false) keeps back presses and outside taps from
            // closing the dialog, and OK finishes the host activity.
            dialogBuilder = new AlertDialog.Builder(getActivity()).setCancelable(false)
                    .setMessage(getResources().getString(R.string.no_internet_connection))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getActivity().finish();
                        }
                    });
            dialogBuilder.show();
        }
    }

    /**
     * Precondition: the tab at position has a custom view that contains R.id.tab_text, or the
     * lookup throws.
     */
    public void SetOnSelectView(TabLayout tabLayout, int position) {
        TextView selected = (TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_text);
        selected.setTextColor(getActivity().getResources().getColor(R.color.colorTheme));

        Utils.getScreenWidth(getActivity());
        selected.requestLayout();

        // Leaving the video tab pauses the sample player
        if (position != 1) {
            // The catch absorbs the case where the shared player or the play button has not been
            // set yet.
            try {
                Constants.sampleVideoPlayer.pause();
                Constants.topPlay.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does the same as SetOnSelectView with the unselected color and without the player step.
     */
    public void SetUnSelectView(TabLayout tabLayout, int position) {
        TextView selected = (TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tab_text);
        selected.setTextColor(getActivity().getResources().getColor(R.color.transBlack));

        Utils.getScreenWidth(getActivity());
        selected.requestLayout();
    }
}
