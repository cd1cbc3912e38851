/*
 * Binds MediaInfo items to sc_row_item rows whose background and day label depend on rowType:
 * "today_catch", "Schedules" or anything else. Only "Schedules" rows show a day number with its
 * English ordinal suffix.
 */
package quanenia.nourdubai.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import quanenia.nourdubai.R;
import quanenia.nourdubai.data.MediaInfo;

import java.util.ArrayList;

public class SchedulesCatchupListAdapter extends ArrayAdapter {
  private final Context context;
  private final ArrayList<MediaInfo> schedulesCatchup;

  public SchedulesCatchupListAdapter(Context context, ArrayList<MediaInfo> schedulesCatchup) {
    super(context,R.layout.sc_row_item, schedulesCatchup);
    this.context = context;
    this.schedulesCatchup = schedulesCatchup;
  }

  @Override
  public View getView(int position, View rowView, ViewGroup parent) {
    LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A new row is inflated on every call; the passed rowView is overwritten.
    rowView = inflater.inflate(R.layout.sc_row_item, parent, false);
    MediaInfo item = schedulesCatchup.get(position);


    TextView textViewTitle=(TextView) rowView.findViewById(R.id.text_view);
    textViewTitle.setText(item.title);

    // Both day fields are cleared first, so only "Schedules" rows end up showing a day.
    final TextView textViewDate = (TextView) rowView.findViewById(R.id.text_view_day);
    textViewDate.setText("");

    final TextView textViewTh = (TextView) rowView.findViewById(R.id.text_view_th);
    textViewTh.setText("");

    // "today_catch" uses the theme colour, "Schedules" a transparent background, and every other
    // rowType gray.
    if(item.rowType.equals("today_catch")){
      rowView.setBackgroundColor(context.getResources().getColor(R.color.colorTheme));
    }else if(item.rowType.equals("Schedules")){
      rowView.setBackgroundColor(Color.TRANSPARENT);
      textViewDate.setText(item.day);
        // matches tests the whole string, so "1", "01", "21" and "31" take "st"; "2", "02" and
        // "22" take "nd"; "3", "03" and "23" take "rd". Everything else takes "th", so "11" and
        // "12" correctly get "th".
        textViewTh.setText(item.day.matches("0?1|21|31") ? "st" : item.day.matches("0?2|22") ? "nd" : item.day.matches("0?3|23") ? "rd" : "th");
    }else {
      rowView.setBackgroundColor(context.getResources().getColor(R.color.colorGray));
    }

    return rowView;
  }

}
