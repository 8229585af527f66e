/*
 * Shows a static information page inflated from a layout, with no logic of its own.
 */
package app.tips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mivemex.winninggangfootballbettingtips.R;

//süper üyelik hakkında bilgiler içeren bir fragment
public class PremiumSuperInfoFragment extends Fragment {
    public PremiumSuperInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_premium_info_super, container, false);
    }
}
