/*
 * Supplies the tabs of a premium ViewPager, choosing the tab count, titles and fragments from two
 * flags passed at construction. superPremium is checked first and wins over premium. Each method
 * gives two tabs for superPremium, one for premium alone, and three otherwise.
 */
package app.tips;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.strings.EncodedStrings;

public class PremiumPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private boolean premium;
    private boolean superPremium;

    public PremiumPagerAdapter(Context context, FragmentManager fm, boolean superPremium,boolean premium) {
        super(fm);
        this.context = context;
        this.superPremium = superPremium;
        this.premium = premium;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (superPremium) { //super premium true
            switch (position) {
                case 0:
                    return EncodedStrings.decode(-52532272871776L); //tab baslik
                case 1:
                    return EncodedStrings.decode(-52592402413920L); //tab baslik
                default:
                    return EncodedStrings.decode(-52682596727136L);
            }
        } else if (premium) { //premium true ve super true degil
            // Returns the same title for every position; with getCount returning 1, only position
            // 0 is asked for.
            return EncodedStrings.decode(-52686891694432L); //tab baslik
        } else { //premium degil
            switch (position) {
                case 0:
                    return EncodedStrings.decode(-52742726269280L); //tab baslik
                case 1:
                    return EncodedStrings.decode(-52777086007648L); //tab baslik
                case 2:
                    return EncodedStrings.decode(-52837215549792L);
                default:
                    return EncodedStrings.decode(-52927409863008L); //tab baslik
            }
        }
    }

    @Override
    public int getCount() {
        // These counts must match the branches in getPageTitle and getItem; changing one without
        // the others misaligns titles and pages.
        if (superPremium) return 2;
        else if (premium)
            return 1;
        else
            return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Premium-only users fall into the else branch below, whose position 0 is
        // PremiumNormalInfoFragment. Non-premium users get normal info, super info and super
        // history, in that order.
        if (superPremium){
            if (position == 0) {
                return new PremiumSuperInfoFragment();
            } else if (position == 1)
                return new SuperHistoryFragment();
            else
                return new PremiumSuperInfoFragment(); //default
        } else {
            if (position == 0) {
                return new PremiumNormalInfoFragment();
            } else if (position == 1)
                return new PremiumSuperInfoFragment();
            else
                return new SuperHistoryFragment();
        }

    }
}
