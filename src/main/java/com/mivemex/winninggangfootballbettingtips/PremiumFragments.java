package com.mivemex.winninggangfootballbettingtips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.strings.EncodedStrings;
import app.tips.PremiumPagerAdapter;

/**
 * MainActivity's purchase panel: the membership pages, and buttons that buy or restore either
 * membership through the host's ActionListener.
 */
public class PremiumFragments extends Fragment {

    /** Implemented by the host activity, which gets the action of each button pressed. */
    public interface ActionListener {
        /**
         * action is one of the four strings bound in onCreateView, passed on unchanged.
         */
        void onActionSelected(String action);
    }

    /**
     * Keys of the arguments bundle. create writes each one and onCreateView reads it back, so the
     * two must agree.
     */
    private static final String PREMIUM_PRICE = "premiumPrice";
    private static final String SUPER_PREMIUM_PRICE = "superPremiumPrice";
    private static final String IS_PREMIUM = "isPremium";
    private static final String IS_SUPER_PREMIUM = "isSuperPremium";

    /**
     * The values travel in the arguments, so they come back when the system recreates the
     * fragment. Either price may be null.
     */
    public static PremiumFragments create(String premiumPrice, String superPremiumPrice, boolean isPremium, boolean isSuperPremium) {
        Bundle args = new Bundle();
        args.putString(PREMIUM_PRICE, premiumPrice);
        args.putString(SUPER_PREMIUM_PRICE, superPremiumPrice);
        args.putBoolean(IS_PREMIUM, isPremium);
        args.putBoolean(IS_SUPER_PREMIUM, isSuperPremium);
        PremiumFragments fragment = new PremiumFragments();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Throws IllegalStateException when the fragment has no arguments, as happens when it is
        // built without create.
        Bundle args = requireArguments();
        View view = inflater.inflate(R.layout.fragment_premium, container, false);
        ViewPager pager = view.findViewById(R.id.premium_pager);
        // The adapter takes the super-premium flag before the premium one. Swapping them changes
        // which pages appear.
        pager.setAdapter(new PremiumPagerAdapter(getContext(), getChildFragmentManager(),
                args.getBoolean(IS_SUPER_PREMIUM), args.getBoolean(IS_PREMIUM)));

        // A price is known only once the store has answered; until then the button keeps its label.
        showPrice(view.findViewById(R.id.buy_premium_button), args.getString(PREMIUM_PRICE));
        showPrice(view.findViewById(R.id.buy_super_premium_button), args.getString(SUPER_PREMIUM_PRICE));

        // Each action string is decoded once here and kept by its button's listener.
        bindAction(view, R.id.buy_premium_button, EncodedStrings.decode(-41077595093344L));
        bindAction(view, R.id.buy_super_premium_button, EncodedStrings.decode(-41464142149984L));
        bindAction(view, R.id.restore_premium_button, EncodedStrings.decode(-41876459010400L));
        bindAction(view, R.id.restore_super_premium_button, EncodedStrings.decode(-42138452015456L));
        return view;
    }

    private static void showPrice(Button button, String price) {
        if (price != null) {
            button.setText(price);
        }
    }

    /**
     * The activity is fetched on each click, never stored. requireActivity throws if the fragment
     * is detached, and a host that does not implement ActionListener gives ClassCastException.
     */
    private void bindAction(View view, int buttonId, final String action) {
        view.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ActionListener) requireActivity()).onActionSelected(action);
            }
        });
    }
}
