package com.mivemex.winninggangfootballbettingtips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.strings.EncodedStrings;
import app.tips.PremiumNormalInfoFragment;
import app.tips.PremiumPagerAdapter;
import app.tips.PremiumSuperInfoFragment;
import app.tips.SuperHistoryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumFragmentsTest {

    /** Stands where MainActivity does: it hosts the panel and takes its actions. */
    public static class Host extends FragmentActivity implements PremiumFragments.ActionListener {
        final List<String> actions = new ArrayList<>();

        @Override
        public void onActionSelected(String action) {
            actions.add(action);
        }
    }

    private static List<Class<?>> pages(PremiumPagerAdapter adapter) {
        List<Class<?>> pages = new ArrayList<>();
        for (int position = 0; position < adapter.getCount(); position++) {
            pages.add(adapter.getItem(position).getClass());
        }
        return pages;
    }

    @Test
    public void pagerAdapterGivesEachMembershipItsPages() {
        Host context = Robolectric.buildActivity(Host.class).setup().get();
        FragmentManager manager = context.getSupportFragmentManager();
        // The arguments are context, manager, the super-premium flag, then the premium flag. Super
        // members get two pages, premium-only members one, and others all three.
        assertEquals(Arrays.asList(PremiumSuperInfoFragment.class, SuperHistoryFragment.class),
                pages(new PremiumPagerAdapter(context, manager, true, true)));
        assertEquals(Arrays.asList(PremiumNormalInfoFragment.class),
                pages(new PremiumPagerAdapter(context, manager, false, true)));
        assertEquals(Arrays.asList(PremiumNormalInfoFragment.class, PremiumSuperInfoFragment.class, SuperHistoryFragment.class),
                pages(new PremiumPagerAdapter(context, manager, false, false)));
    }

    @Test
    public void panelShowsThePagesAndSendsMainActivityItsFourActions() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // The super-premium price is null, so that button must keep its layout text, as checked
        // below.
        PremiumFragments panel = PremiumFragments.create("4,99 €", null, false, false);
        // commitNow attaches the panel at once. Idling the looper then lets the pager build its
        // pages.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = host.findViewById(R.id.premium_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager has built the first page and the one beside it from their layouts.
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment page : panel.getChildFragmentManager().getFragments()) {
            assertNotNull(page.getView());
            shown.add(page.getClass());
        }
        // By default a ViewPager keeps one page on each side of the current one, so only the first
        // two of three exist.
        assertEquals(Arrays.asList(PremiumNormalInfoFragment.class, PremiumSuperInfoFragment.class), shown);

        Button buyPremium = host.findViewById(R.id.buy_premium_button);
        assertEquals("4,99 €", buyPremium.getText().toString());
        // Non-empty text shows that the null price left the layout label in place.
        assertTrue(((Button) host.findViewById(R.id.buy_super_premium_button)).getText().length() > 0);

        for (int id : new int[] {R.id.buy_premium_button, R.id.buy_super_premium_button,
                R.id.restore_premium_button, R.id.restore_super_premium_button}) {
            // performClick runs the listener synchronously, so actions are recorded in click
            // order.
            host.findViewById(id).performClick();
        }
        // Each button must send its own action, in the order clicked.
        assertEquals(Arrays.asList(EncodedStrings.decode(-41077595093344L), EncodedStrings.decode(-41464142149984L),
                EncodedStrings.decode(-41876459010400L), EncodedStrings.decode(-42138452015456L)), host.actions);
    }
}
