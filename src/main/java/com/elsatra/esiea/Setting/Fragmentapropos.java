/*
 * Shows the fixed fragment_apropos layout with the main1 menu, and retitles the host action bar
 * when the fragment is created.
 */
package com.elsatra.esiea.Setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;

public class Fragmentapropos extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The cast requires the host to be HomeActivity; any other host throws ClassCastException.
        HomeActivity mainActivity = (HomeActivity) getActivity();
        mainActivity.renameActionBar("A propos");

    }


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items added by the activity or other fragments, so only main1 is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.main1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apropos, container, false);
    }




}
