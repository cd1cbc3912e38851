/*
 * Builds the main pager's tabs from paired titles and category ids added through addFragment. Each
 * category id from "0" to "5" selects one fragment class. Each time the pager creates a page, its
 * position is saved to preferences, and tab views are built separately from the titles.
 */
package quanenia.nourdubai.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import quanenia.nourdubai.R;
import quanenia.nourdubai.fragments.FavoriteFragment;
import quanenia.nourdubai.fragments.FeatureFragment;
import quanenia.nourdubai.fragments.LiveFragment;
import quanenia.nourdubai.fragments.ResumeFragment;
import quanenia.nourdubai.fragments.ShowsFragment;
import quanenia.nourdubai.fragments.VisualFragment;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Kept in step with mFragmentTitleNames by addFragment, so index i in both lists describes
     * page i.
     */
    private final List<String> mCategorieList = new ArrayList<String>();
    private final List<String> mFragmentTitleNames = new ArrayList<String>();


    private Context context;

    public ViewPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    public void addFragment(String title, String cat_id) {
        mFragmentTitleNames.add(title);
        mCategorieList.add(cat_id);
    }

    @Override
    public int getCount() {
        // The page count follows the number of addFragment calls.
        return mCategorieList.size();
    }

    /**
     * Any category id other than "0" to "5" returns null. The match ignores case but must be the
     * exact digit, so " 1" matches nothing.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        if (mCategorieList.get(position).equalsIgnoreCase("0")) {
            fragment = new LiveFragment();
        } else if (mCategorieList.get(position).equalsIgnoreCase("1")) {
            fragment = new VisualFragment();
        } else if (mCategorieList.get(position).equalsIgnoreCase("2")) {
            fragment = new FeatureFragment();
        } else if (mCategorieList.get(position).equalsIgnoreCase("3")) {
            fragment = new ShowsFragment();
        } else if (mCategorieList.get(position).equalsIgnoreCase("4")) {
            fragment = new ResumeFragment();
        } else if (mCategorieList.get(position).equalsIgnoreCase("5")) {
            fragment = new FavoriteFragment();
        } else {
            fragment = null;
        }
        // This stores the position, not the category id. The pager calls getItem only when it
        // creates a page, which can include off-screen neighbours, so the stored value is the last
        // page created.
        Utils.setPref("Bundle_cat_id", String.valueOf(position) , context);

        return fragment;
    }


    /**
     * Inflated without a parent so it can be set as a custom tab view. Only the title text is set,
     * and the icon view keeps its layout default.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tab, null);
        TextView textViewTitle = (TextView) v.findViewById(R.id.tab_text);

        textViewTitle.setText(mFragmentTitleNames.get(position));
        ImageView imageView = (ImageView) v.findViewById(R.id.tab_icon);

        return v;
    }



    @Override
    public CharSequence getPageTitle(int position) {
        // Page titles are always empty; tab labels come from getTabView instead.
        return "";
    }

}
