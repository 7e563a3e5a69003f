/*
 * Home screen fragment: on each resume it makes a tap on its root view open MainActivity's
 * add-friend dialog and asks MainActivity to show the help dialog.
 */
package com.hc.friendtrack.ui.fragment;

import androidx.fragment.app.Fragment;

import com.hc.friendtrack.*;

public class HomeFragment extends Fragment {

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    /**
     * Both arguments are ignored.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        return new HomeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the fragment to be hosted by MainActivity.
        MainActivity activity = (MainActivity) requireActivity();
        requireView().setOnClickListener(v -> activity.showAddFriendDialog());
        activity.showReadHelpDialog();
    }
}
