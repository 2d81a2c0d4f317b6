package app.freecall.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.freecall.vpn.databinding.FragmentDrawerBinding;
import app.utils.UserDefaults;

/**
 * The drawer menu of both connect screens. Each row's click is handed to the host activity, which
 * implements DrawerListener, as the row's view id.
 */
public class DrawerFragment extends Fragment {

    public interface DrawerListener {
        void onDrawerListener(int viewId);
    }

    private FragmentDrawerBinding binding;
    private DrawerListener drawerListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof DrawerListener) {
            drawerListener = (DrawerListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDrawerBinding.inflate(inflater, container, false);

        UserDefaults defaults = new UserDefaults(requireContext());
        // Split tunneling shows as the init settings say; the meme creator is for premium users
        // only (their connect screen is the one that handles it).
        int splitVisibility = defaults.getDisplaySplitTunnelButton() ? View.VISIBLE : View.GONE;
        binding.layoutDumSplit.setVisibility(splitVisibility);
        binding.rlSplitTunneling.setVisibility(splitVisibility);
        int memeVisibility = defaults.getIsFreeOrTrialOrPremium() == 3 ? View.VISIBLE : View.GONE;
        binding.layoutDumMeme.setVisibility(memeVisibility);
        binding.rlMemeCreator.setVisibility(memeVisibility);

        // The menu icon only closes the drawer: hosts close it for every id they are handed.
        View[] rows = {binding.ivMenu, binding.rlMyAccount, binding.rlSplitTunneling, binding.rlMemeCreator,
                binding.rlFaq, binding.rlAbout, binding.rlPrivacyPolicy, binding.rlReport, binding.rlShare,
                binding.rlLikeUs};
        for (View row : rows) {
            row.setOnClickListener(view -> {
                if (drawerListener != null) {
                    drawerListener.onDrawerListener(view.getId());
                }
            });
        }
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        drawerListener = null;
    }
}
