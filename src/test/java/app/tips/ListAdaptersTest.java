package app.tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.strings.EncodedStrings;

import com.mivemex.winninggangfootballbettingtips.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    private static ArrayList<String> items(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int icon(View row, int id) {
        // getCreatedFromResId gives the resource id the drawable came from, so icons are compared
        // by resource.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int status(View row) {
        // The status view's background must be a ColorDrawable, or this cast throws.
        return ((ColorDrawable) row.findViewById(R.id.durumView).getBackground()).getColor();
    }

    @Test
    public void matchRowsBindSixEntriesAndRecycledRowsReuseTheirHolder() {
        // Fourteen entries make two full rows of six. The two trailing entries are dropped rather
        // than shown as a partial row.
        MatchListAdapter adapter = new MatchListAdapter(context, items(
                "Arsenal - Chelsea", "1", " 20:30 ", EncodedStrings.decode(-13040048585056L), "1.85", "Premier League",
                "Roma - Lazio", "X", "21:00", "no sign", "3.10", "Serie A",
                "trailing", "part"));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, parent);
        assertEquals("Arsenal - Chelsea", text(row, R.id.macTextView));
        assertEquals("1", text(row, R.id.tipTextView));
        // The time is trimmed: " 20:30 " shows as "20:30".
        assertEquals("20:30", text(row, R.id.macsaatiTextView));
        assertEquals("1.85", text(row, R.id.oranTextView));
        assertEquals("Premier League", text(row, R.id.ligTextView));
        // The fourth entry chooses the icon and is not shown as text.
        assertEquals(R.drawable.sign_check, icon(row, R.id.macImageView));

        Object holder = row.getTag();
        // Passing the row back as convertView must reuse it and its tag holder rather than inflate
        // a new one.
        assertSame(row, adapter.getView(1, row, parent));
        assertSame(holder, row.getTag());
        assertEquals("Roma - Lazio", text(row, R.id.macTextView));
        assertEquals("Serie A", text(row, R.id.ligTextView));
        // An unmatched sign shows no icon, not the one of the row shown before.
        assertNull(((ImageView) row.findViewById(R.id.macImageView)).getDrawable());
    }

    @Test
    public void premiumRowsBindSevenEntries() {
        // Fifteen entries give two rows of seven. The one trailing entry is dropped.
        PremiumListAdapter adapter = new PremiumListAdapter(context, items(
                "Ajax - PSV", "2", "Eredivisie", "2026-12-13 18:45", "2.40", EncodedStrings.decode(-13237617080672L), "away form",
                "Porto - Braga", "1", "Liga", "19:00", "1.70", "none", "home form",
                "trailing"));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, parent);
        assertEquals("Ajax - PSV", text(row, R.id.pmacTextView));
        assertEquals("2", text(row, R.id.pTipTextView));
        assertEquals("Eredivisie", text(row, R.id.pligTextView));
        // Here the third entry is the league and the fourth the time, the reverse of the match
        // rows.
        assertEquals("2026-12-13 18:45", text(row, R.id.pmacsaatiTextView));
        assertEquals("2.40", text(row, R.id.poranTextView));
        assertEquals("away form", text(row, R.id.yorumTextView));
        // The sixth entry chooses the icon, here the error one.
        assertEquals(R.drawable.sign_error, icon(row, R.id.pmacImageView));

        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("home form", text(row, R.id.yorumTextView));
    }

    @Test
    public void sportRowsColourTheirStatusByKind() {
        // The first two rows' statuses give the first two colours in each kind's line of colours.
        // Other text, like "pending", gives blue.
        String lost = EncodedStrings.decode(-54031216458080L);
        String won = EncodedStrings.decode(-54039806392672L);
        // Kinds 0 and 1 share red and green. Kind 2 uses super_gray and gold instead.
        int[][] colours = {
                {R.color.red, R.color.green, R.color.blue},
                {R.color.red, R.color.green, R.color.blue},
                {R.color.super_gray, R.color.gold, R.color.blue}};
        for (int kind = 0; kind < 3; kind++) {
            // Nineteen entries give three rows of six: date, tournament, match, pick, odds and
            // status, in that order.
            SportListAdapter adapter = new SportListAdapter(context, items(
                    "13.12 20:00", "Wimbledon", "Nadal - Federer", "Nadal", "1.50", lost,
                    "14.12 20:00", "US Open", "Murray - Djokovic", "Djokovic", "1.30", won,
                    "15.12 20:00", "ATP", "Alcaraz - Sinner", "Sinner", "2.10", "pending",
                    "trailing"), kind);
            assertEquals(3, adapter.getCount());

            View row = adapter.getView(0, null, parent);
            assertEquals("13.12 20:00", text(row, R.id.tarihTextView));
            assertEquals("Wimbledon", text(row, R.id.turnuvaTextView));
            assertEquals("Nadal - Federer", text(row, R.id.macTextView));
            assertEquals("Nadal", text(row, R.id.tahminTextView));
            assertEquals("1.50", text(row, R.id.oranTextView));
            for (int position = 0; position < 3; position++) {
                // Reusing one row across all statuses checks that each status sets the colour
                // afresh rather than keeping the previous one.
                assertSame(row, adapter.getView(position, row, parent));
                assertEquals("kind " + kind + " row " + position,
                        context.getColor(colours[kind][position]), status(row));
            }
        }
    }
}
