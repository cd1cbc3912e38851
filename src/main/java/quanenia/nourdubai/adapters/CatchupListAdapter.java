/*
 * Binds MediaInfo items to catchup_row_item rows. Each row shows the title, the time and a
 * thumbnail loaded by Picasso from IMG_BASE_URL plus thumbnailURL. The thumbnail is sized by
 * Utils.getWidthImg, and an indicator image is hidden on "Schedules" rows.
 */
package quanenia.nourdubai.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import quanenia.nourdubai.R;
import quanenia.nourdubai.data.MediaInfo;
import quanenia.nourdubai.global.Constants;
import quanenia.nourdubai.global.Utils;

import java.util.ArrayList;

public class CatchupListAdapter extends ArrayAdapter {
  private final Context context;
  private final ArrayList<MediaInfo> catchup;

  public CatchupListAdapter(Context context, ArrayList<MediaInfo> catchup) {
    super(context,R.layout.catchup_row_item, catchup);
    this.context = context;
    this.catchup = catchup;
  }

  /**
   * A new row is inflated on every call; the rowView passed in is overwritten and never reused.
   */
  @Override
  public View getView(int position, View rowView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rowView = inflater.inflate(R.layout.catchup_row_item, parent, false);
    MediaInfo item = catchup.get(position);


    TextView textViewTitle=(TextView) rowView.findViewById(R.id.text_view_title);
    textViewTitle.setText(item.title);

    TextView textViewDate = (TextView) rowView.findViewById(R.id.text_view_date);
    textViewDate.setText(item.time);

    ImageView imgCatchup= (ImageView) rowView.findViewById(R.id.img_catchup);
    // Only the exact rowType "Schedules" hides the indicator image; any other value shows it.
    if(item.rowType.equals("Schedules")) {
      imgCatchup.setVisibility(View.GONE);
    }else{
      imgCatchup.setVisibility(View.VISIBLE);
    }

    final ImageView thumbnail= (ImageView) rowView.findViewById(R.id.thumbnail);
    // The same placeholder image is used while loading and on error, so a failed load looks like a
    // pending one.
    Picasso.with(context)
            .load(Constants.IMG_BASE_URL+item.thumbnailURL)
            .error(R.mipmap.placeholder)
            .placeholder(R.mipmap.placeholder)
            .fit()
            .into(thumbnail, new Callback() {
              @Override
              public void onSuccess() {
              }

              @Override
              public void onError() {

              }
            });
    //Resize Image height & width
    ArrayList<Integer> widthImg = Utils.getWidthImg((Activity)context);
    // getWidthImg returns height at index 0 and width at index 1. The context must be an Activity,
    // or the cast above throws.
    thumbnail.getLayoutParams().height = widthImg.get(0);
    thumbnail.getLayoutParams().width = widthImg.get(1);
    thumbnail.requestLayout();


    return rowView;
  }

}
