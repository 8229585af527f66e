/*
 * Shows tennis, basketball or super-premium predictions from a flat list where every six entries
 * form one row: date, tournament, match, prediction, odds and result sign. The kind passed in
 * picks which row layout is inflated and which colours mark a result. The three layouts are read
 * through the same view IDs, so one SportViewHolder serves all of them. Dates go through
 * formatTime using a shared Calendar and SimpleDateFormat, and the sign sets the status view's
 * background.
 */
package app.tips;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.strings.EncodedStrings;

import com.mivemex.winninggangfootballbettingtips.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

//bu sınıf tenis, basketbol ve süper premium tahminlerini dolduran bir adapter
public class SportListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private String timeZone;
    /**
     * Fixed for the adapter's life; it only matters when a row is first inflated and when a status
     * colour is chosen.
     */
    private int kind; //0 - 1 - 2

    // ListView da kullanılacak layout dizaynı için kurulan class
    public static class SportViewHolder {
        TextView matchView;
        TextView dateView;
        TextView oddsView;
        TextView predictionView;
        TextView tournamentView;
        TextView statusView;
    }

    public SportListAdapter(Context context, ArrayList<String> items, int kind) {
        this.context = context;
        this.items = items;
        this.kind = kind; //0 tenis, 1 basketbol, 2 süper premium
        // The current time, formatted with the first decoded pattern, later serves as the display
        // time-zone ID.
        timeZone = new SimpleDateFormat(EncodedStrings.decode(-53906662406496L), Locale.getDefault()).format(System.currentTimeMillis());
        calendar= Calendar.getInstance(TimeZone.getTimeZone(EncodedStrings.decode(-53928137242976L)));
        dateFormat = new SimpleDateFormat(EncodedStrings.decode(-53971086915936L), Locale.getDefault());
    }

    //listview da tarihinin nasıl görüneceğini belirleyen fonksiyon
    private String formatTime(String dateTime) {
        // Only thirteen-character input is parsed: day at 0-2, month at 3-5, hour at 8-10, minute
        // at 11-13. For example "07", "11", "20", "00" give 7 November at 20:00, with the year
        // from construction time. Any other length or a non-numeric slot returns the text
        // unchanged.
        if (dateTime.length() != 13) return dateTime;
        try {
            calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateTime.substring(0, 2)));
            calendar.set(Calendar.MONTH, Integer.parseInt(dateTime.substring(3, 5)) - 1 ); //ocak 0'dan başlıyor !!!
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dateTime.substring(8, 10)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(dateTime.substring(11, 13)));
            // No pattern is applied here, so output uses the constructor's third decoded pattern
            // in the derived zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        } catch (Exception e) {
            return dateTime;
        }
        return  dateFormat.format(calendar.getTime());
    }

    @Override
    public int getCount() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SportViewHolder holder;
        String matchSign;

        if (convertView == null) {
            holder = new SportViewHolder();
            if (kind==0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_tennis_listitem, parent, false);
            }
            if (kind==1)
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_basketball_listitem, parent, false);
            if (kind==2)
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_superpremium_listitem, parent, false);

            // These lookups run against whichever layout was inflated, so each of the three
            // layouts must provide all six IDs.
            holder.matchView = convertView.findViewById(R.id.macTextView);
            holder.dateView = convertView.findViewById(R.id.tarihTextView);
            holder.oddsView = convertView.findViewById(R.id.oranTextView);
            holder.predictionView = convertView.findViewById(R.id.tahminTextView);
            holder.tournamentView = convertView.findViewById(R.id.turnuvaTextView);
            holder.statusView = convertView.findViewById(R.id.durumView);

            convertView.setTag(holder);
        } else {
            holder = (SportViewHolder) convertView.getTag();
        }

        // The order differs from MatchListAdapter: the date comes first, at index 6n.
        holder.dateView.setText(formatTime(items.get(6*position).trim()));
        holder.tournamentView.setText(items.get(6*position+1));
        holder.matchView.setText(items.get(6*position+2));
        holder.predictionView.setText(items.get(6*position+3));
        holder.oddsView.setText(items.get(6*position+4));
        matchSign = items.get(6*position+5);

        //tahmin sonucuna göre durum alanının rengi belirleniyor
        if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-54031216458080L))) {
            if (kind==2) holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.super_gray));
            else holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else if (matchSign.equalsIgnoreCase(EncodedStrings.decode(-54039806392672L))) {
            if (kind==2) holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.gold));
            else holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.green));
        } else holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.blue));

        return convertView;
    }
}
