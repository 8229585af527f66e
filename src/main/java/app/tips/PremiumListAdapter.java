/*
 * Feeds a ListView with premium tips from a flat list in which every seven entries make one row:
 * match, tip, league, start time, odds, result sign and comment. Rows are inflated once, their
 * views are cached in a PremiumViewHolder stored as the tag, and they are refilled on each getView
 * call. Times are shown through formatTime, which writes hour and minute into one shared Calendar
 * and formats it with a shared SimpleDateFormat in a zone derived from the device clock.
 */
package app.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.EncodedStrings;

import com.mivemex.winninggangfootballbettingtips.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PremiumListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Seven entries per row; any remainder is not shown. For example, 15 entries give 2 rows.
     */
    private List<String> items;
    private String timeZone;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;

    // ListView da kullanılacak layout dizaynı için kurulan class
    public static class PremiumViewHolder {
        TextView matchView;
        TextView tipView;
        TextView oddsView;
        TextView timeView;
        ImageView iconView;
        TextView leagueView;
        TextView commentView;
    }

    //nesneler ilklendiriliyor
    public PremiumListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        // Formatting the current time with the first decoded pattern yields the string that
        // formatTime later uses as a time-zone ID.
        timeZone = new SimpleDateFormat(EncodedStrings.decode(-13138832832864L), Locale.getDefault()).format(System.currentTimeMillis());
        calendar= Calendar.getInstance(TimeZone.getTimeZone(EncodedStrings.decode(-13160307669344L)));
        dateFormat = new SimpleDateFormat(EncodedStrings.decode(-13203257342304L), Locale.getDefault());
    }

    //listview da tarihinin nasıl görüneceğini belirleyen fonksiyon
    private String formatTime(String dateTime) {
        // Accepts only five characters, with hour at 0-2 and minute at 3-5; for example "21" and
        // "30" set 21:30 on the Calendar. Day, month and year stay at their construction values.
        // Other lengths or non-numeric digits return the input as is.
        if (dateTime.length() != 5) return dateTime;
        try {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateTime.substring(0, 2)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(dateTime.substring(3, 5)));
            // Unlike the match adapter, no pattern is reapplied here, so output follows the
            // constructor's third decoded pattern.
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        } catch (Exception e) {
            return dateTime;
        }
        return  dateFormat.format(calendar.getTime());
    }

    @Override
    public int getCount() {
        return items.size()/7;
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
        PremiumViewHolder holder;

        if (convertView == null) {
            holder = new PremiumViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_premium_listview_item, parent, false);
            holder.matchView = convertView.findViewById(R.id.pmacTextView);
            holder.tipView = convertView.findViewById(R.id.pTipTextView);
            holder.oddsView = convertView.findViewById(R.id.poranTextView);
            holder.timeView = convertView.findViewById(R.id.pmacsaatiTextView);
            holder.iconView = convertView.findViewById(R.id.pmacImageView);
            holder.leagueView = convertView.findViewById(R.id.pligTextView);
            holder.commentView = convertView.findViewById(R.id.yorumTextView);

            convertView.setTag(holder);

        } else {
            holder = (PremiumViewHolder) convertView.getTag();
        }

        // The index order differs from the match adapter: league is third and time is fourth.
        // Position 1 reads indices 7 to 13.
        holder.matchView.setText(items.get(7*position));
        holder.tipView.setText(items.get(7*position+1));
        holder.leagueView.setText(items.get(7*position+2));
        String time = items.get(7*position+3);
        // trim runs before the length check, so surrounding spaces do not push a valid time past
        // five characters.
        holder.timeView.setText(formatTime(time.trim()));

        holder.oddsView.setText(items.get(7*position+4));

        String matchSign = items.get(7*position+5);
        holder.commentView.setText(items.get(7*position+6));

        // matchSign is not null-checked here, unlike in the match adapter. An unmatched sign
        // shows no icon, even in a recycled row.
        holder.iconView.setImageDrawable(null);
        if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-13229027146080L)))
            holder.iconView.setImageResource(R.drawable.sign_check);
        else if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-13237617080672L))) {
            holder.iconView.setImageResource(R.drawable.sign_error);
        } else if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-13246207015264L)))
            holder.iconView.setImageResource(R.drawable.challenge);

        return convertView;
    }
}
