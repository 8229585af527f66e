package app.tips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivemex.winninggangfootballbettingtips.R;

//normal premium üyelik hakkında bilgilendirme içeren bir fragment
//bu fragment PremiumPagerAdapter den cagrilacak
public class PremiumNormalInfoFragment extends Fragment {
    /**
     * Fragments need an empty public constructor so the system can recreate them.
     */
    public PremiumNormalInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only inflates a static info layout and does no other work.
        return inflater.inflate(R.layout.fragment_premium_info_normal, container, false);
    }
}
