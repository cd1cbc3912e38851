/*
 * Shows a list of Video items as item_live rows with the title, a GMT/UAE start-time line and a
 * thumbnail sized by Utils.getWidthImg. Tapping a row opens ShowDetailsFragment in main_fragment
 * with that video's id.
 */
package quanenia.nourdubai.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import quanenia.nourdubai.R;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

public class LiveAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the caller's list appear after the list is refreshed.
     */
    ArrayList<Video> arrayList;
    Context context;



    public LiveAdapter(ArrayList<Video> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    /**
     * The adapter exposes no items or ids; callers must read the list directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // A new row is inflated on every call; convertView is never reused.
        View row = inflater.inflate(R.layout.item_live, parent, false);

        // Declared final because the click listener below captures it.
        final Video video = arrayList.get(position);

        TextView title = (TextView) row.findViewById(R.id.il_title);
        title.setText(video.getTitle());

        TextView utcTime = (TextView) row.findViewById(R.id.il_time);
        // Combines the converted time from Utils.timeStampGMT with the raw start time labelled as
        // UAE.
        String time = "GMT - "+ Utils.timeStampGMT(video.getStartTime())+" | UAE - "+video.getStartTime();
        utcTime.setText(time);

        ImageView imageView = (ImageView) row.findViewById(R.id.il_img);
        Picasso.with(context)
                .load(Constants.IMG_BASE_URL + video.getImg())
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .fit()
                .into(imageView);


        // Height is at index 0 and width at index 1. The context must be an Activity for this
        // cast, and a FragmentActivity for the click handler.
        ArrayList<Integer> widthImg = Utils.getWidthImg((Activity)context);
        imageView.getLayoutParams().height = widthImg.get(0);
        imageView.getLayoutParams().width = widthImg.get(1);
        imageView.requestLayout();
        //onClick on Item
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle myBundle = new Bundle();
                // The details fragment receives the video id under the key "id". The push goes
                // into main_fragment with the flag set to true.
                myBundle.putString("id",video.getId());
                Utils.pushFragment((FragmentActivity)context,"ShowDetailsFragment",R.id.main_fragment,true,myBundle);
            }
        });

        return row;
    }
}
