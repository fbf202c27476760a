/*
 * Shows a fixed guide layout, renames the host's action bar and replaces its options menu with
 * main1.
 */
package com.elsatra.esiea.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;

/**
 * Guide screen: a static layout under the host action bar renamed "Guide".
 */
public class GuideFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run; the next step assumes the host is a HomeActivity
        // and throws a ClassCastException otherwise.
        setHasOptionsMenu(true);
        ((HomeActivity) getActivity()).renameActionBar("Guide");
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items added by the activity or another page, so only main1's items
        // remain.
        menu.clear();
        inflater.inflate(R.menu.main1, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide, container, false);
    }
}
