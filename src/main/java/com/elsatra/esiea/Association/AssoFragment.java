/*
 * Lists associations for the stored campus in a RecyclerView. onCreate turns on the options menu,
 * renames the action bar and calls makeAsso, which walks the cursor from AssoManager's getallAsso
 * and appends matching rows to ListAsso. onCreateView then inflates the layout and attaches an
 * RVAdapterAsso built over that same list. Because onCreate always runs before onCreateView, the
 * list is filled before any adapter reads it, and nothing here reloads it afterwards.
 */
package com.elsatra.esiea.Association;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatra.esiea.BDD_Manager.AssoManager;
import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;

import java.util.ArrayList;
import java.util.List;

public class AssoFragment extends Fragment {

    /**
     * The adapter keeps this same list object, so what it shows is whatever this list holds.
     */
    private List<Asso> ListAsso = new ArrayList<>();

    private RecyclerView rv;
    private LinearLayoutManager llm = new LinearLayoutManager(getContext());

    /**
     * Campus number read from preferences in makeAsso; rows whose campus column parses to another
     * int are dropped.
     */
    int CAMPUS;
    /**
     * Scratch holders for the current row's idasso and campus strings inside makeAsso's loop.
     */
    String tmpidasso, campus;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onCreateOptionsMenu is not called and main1 never appears.
        setHasOptionsMenu(true);

        ((HomeActivity) getActivity()).renameActionBar("Associations");
        makeAsso();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already added by the activity, so only main1's items show.
        menu.clear();
        inflater.inflate(R.menu.main1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_asso, container, false);
        rv = v.findViewById(R.id.rv_asso);
        rv.setHasFixedSize(true);
        // Each new view gets its own layout manager: one still attached to a former view's list
        // can't be set on another.
        llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);

        RVAdapterAsso adapter = new RVAdapterAsso(ListAsso, getContext());
        rv.setAdapter(adapter);

        initializeAdapter();

        return v;
    }

    private void initializeAdapter(){

        RVAdapterAsso adapter = new RVAdapterAsso(ListAsso, getContext());
        rv.setAdapter(adapter);
    }

    public void makeAsso() {
        SharedPreferences sharedPref = getContext().getSharedPreferences(
                "ESIEASSOS", Context.MODE_PRIVATE);

        // Defaults to 0 when nothing was stored, so only rows whose campus column is 0 are kept
        // then.
        CAMPUS = sharedPref.getInt("campus", 0);

        AssoManager Asso_BDD = new AssoManager(getActivity());

        Asso_BDD.open();
        Cursor c = Asso_BDD.getallAsso();
        // moveToFirst is false on an empty cursor, so the loop is skipped and ListAsso stays
        // unchanged.
        if (c.moveToFirst()) {
            do {
                tmpidasso = c.getString(c.getColumnIndex("idasso"));
                campus = c.getString(c.getColumnIndex("campus"));
                // With CAMPUS 1, idasso "42" and campus "1" is kept; "150"/"1" or "42"/"2" is not.
                // Integer.valueOf throws NumberFormatException on a non-numeric string.
                if (Integer.valueOf(tmpidasso) < 100 && Integer.valueOf(campus) == CAMPUS) {
                    // Each call appends, so calling makeAsso twice on the same fragment lists
                    // every kept row twice.
                    ListAsso.add(new Asso(c.getString(c.getColumnIndex("idasso")), c.getString(c.getColumnIndex("nomasso")), c.getString(c.getColumnIndex("couleur")), c.getString(c.getColumnIndex("photo"))));
                }
            } while (c.moveToNext());
        }
        c.close();
    }
}
