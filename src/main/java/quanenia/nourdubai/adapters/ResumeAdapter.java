/*
 * Shows Video items as item_resume rows with the title and a GMT/UAE start-time line. The row
 * whose id equals Constants.selectedList has its image drawn at reduced opacity.
 */
package quanenia.nourdubai.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import quanenia.nourdubai.R;
import quanenia.nourdubai.data.Video;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

public class ResumeAdapter extends BaseAdapter {

    ArrayList<Video> arrayList;
    Context context;



    /**
     * The list is kept by reference; getItem and getItemId below return null and 0, so callers
     * index the list directly.
     */
    public ResumeAdapter(ArrayList<Video> arrayList, Context context){
        this.arrayList = arrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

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
        // A new row is inflated on every call; convertView is never reused.
        LayoutInflater inflater = LayoutInflater.from(context);
        View row = inflater.inflate(R.layout.item_resume, parent, false);

        Video video = arrayList.get(position);

        TextView title = (TextView) row.findViewById(R.id.ir_title);
        title.setText(video.getTitle());

        TextView utcTime = (TextView) row.findViewById(R.id.ir_time);
        // Same format as LiveAdapter: the converted GMT time, then the raw start time as UAE.
        String time = "GMT - "+ Utils.timeStampGMT(video.getStartTime())+" | UAE - "+video.getStartTime();
        utcTime.setText(time);

        ImageView imageView = (ImageView) row.findViewById(R.id.ir_img);

        // No image is loaded here; only the layout's image changes. An alpha of 128 on the 0 to
        // 255 scale draws the selected row's image at about half opacity.
        if(video.getId().equals(Constants.selectedList)){
            imageView.setAlpha(128);
        }

        return row;
    }
}
