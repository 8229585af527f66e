/*
 * Feeds a ListView from a flat list of strings in which every six consecutive entries make one
 * row: match, tip, start time, result sign, odds and league. getView inflates a row layout once,
 * caches its views in a MatchViewHolder kept as the view's tag, then fills them for the requested
 * position. The start time passes through formatTime, which reuses one shared Calendar and
 * SimpleDateFormat, so each call overwrites the fields the previous call set.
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

public class MatchListAdapter extends BaseAdapter {
    /**
     * Flat backing list read by index; its length should be a multiple of six, since each row
     * spans six entries.
     */
    private List<String> items;
    private Context context;

    // ListView da kullanılacak layout dizaynı için kurulan class
    public static class MatchViewHolder {
        TextView matchView;
        TextView tipView;
        TextView oddsView;
        TextView timeView;
        ImageView iconView;
        TextView leagueView;
    }

    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private String timeZone;

    //nesneler ilklendiriliyor
    public MatchListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        // The current time, formatted with the first decoded pattern, becomes the ID of the
        // display time zone; TimeZone.getTimeZone falls back to GMT when it does not recognise the
        // ID.
        timeZone = new SimpleDateFormat(EncodedStrings.decode(-12915494533472L), Locale.getDefault()).format(System.currentTimeMillis());
        // The year, seconds and milliseconds come from construction time, since formatTime only
        // sets day, month, hour and minute.
        calendar= Calendar.getInstance(TimeZone.getTimeZone(EncodedStrings.decode(-12936969369952L)));
        dateFormat = new SimpleDateFormat(EncodedStrings.decode(-12979919042912L), Locale.getDefault());
    }

    //listview da tarihinin nasıl görüneceğini belirleyen fonksiyon
    private String formatTime(String dateTime) {
        // Only 13-character input is parsed, with day at 0-2, month at 3-5, hour at 8-10 and
        // minute at 11-13. For example "05", "03", "19", "45" in those slots set 5 March, 19:45.
        // Any other length, or a non-numeric slot (NumberFormatException), returns the text
        // unchanged.
        if (dateTime.length() != 13) return dateTime;
        try {
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateTime.substring(0, 2)));
            calendar.set(Calendar.MONTH, Integer.parseInt(dateTime.substring(3, 5)) - 1 ); //ocak 0'dan başlıyor !!!
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateTime.substring(8, 10)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(dateTime.substring(11, 13)));
            // The pattern is reapplied on each successful parse and replaces the one given in the
            // constructor before anything is formatted.
            dateFormat.applyPattern(EncodedStrings.decode(-13065818388832L));
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        } catch (Exception e) {
            return dateTime;
        }
        return  dateFormat.format(calendar.getTime());
    }

    @Override
    public int getCount() {
        // Integer division: 20 entries give 3 rows, and the trailing 2 entries are never shown.
        return items.size()/6;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    //liste elemanları tekrar tekrar yükleyip kaydırırken gecikmeye yol açmasın diye
    //matchViewHolder içerisine elementler eklendi ve eğer daha önceden yüklenmişse
    //onları çekiyoruz
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchViewHolder holder;

        if (convertView == null) {
            holder = new MatchViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.custom_listview_item, parent, false);
            holder.matchView = convertView.findViewById(R.id.macTextView);
            holder.tipView = convertView.findViewById(R.id.tipTextView);
            holder.oddsView = convertView.findViewById(R.id.oranTextView);
            holder.timeView = convertView.findViewById(R.id.macsaatiTextView);
            holder.iconView = convertView.findViewById(R.id.macImageView);
            holder.leagueView = convertView.findViewById(R.id.ligTextView);

            convertView.setTag(holder);

        } else {
            holder = (MatchViewHolder) convertView.getTag();
        }

        // Row n starts at index 6n, so position 2 reads indices 12 to 17.
        holder.matchView.setText(items.get(6*position));
        holder.tipView.setText(items.get(6*position+1));
        holder.timeView.setText(formatTime(items.get(6*position+2).trim()));

        String matchSign = items.get(6*position+3);
        holder.oddsView.setText(items.get(6*position+4));
        holder.leagueView.setText(items.get(6*position+5));

        // The icon is set only when the sign matches one of three values. A row whose sign matches
        // none shows no icon, even when it is recycled from a row that showed one.
        holder.iconView.setImageDrawable(null);
        if (matchSign != null) {
            if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-13040048585056L)))
                holder.iconView.setImageResource(R.drawable.sign_check);
            else if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-13048638519648L)))
                holder.iconView.setImageResource(R.drawable.sign_error);
            else if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-13057228454240L)))
                holder.iconView.setImageResource(R.drawable.challenge);
        }

        return convertView;
    }

}
