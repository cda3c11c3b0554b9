package com.galbefen.herorummyapp.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

public class BaseFragment extends Fragment {

    /**
     * Pops the host activity's back stack down to and including the entry of that name.
     */
    protected void popFragment(String name) {
        // getActivity is null while the fragment is detached, so this must be called while
        // attached.
        getActivity().getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    protected void hideView(View view) {
        // GONE, not INVISIBLE, so the view takes no room in the layout.
        view.setVisibility(View.GONE);
    }
}
