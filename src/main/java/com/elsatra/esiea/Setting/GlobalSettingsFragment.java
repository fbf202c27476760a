/*
 * Settings screen that loads promotions and their groups from the GroupManager database and keeps
 * each choice in the "ESIEASSOS" SharedPreferences file. onCreate fills ListPromos and, through
 * makegroupes, ListGroupe for the saved promo, and starts loading an interstitial ad. onCreateView
 * binds those arrays to spinners, restores the saved selections and attaches listeners that write
 * each change back to preferences. Choosing another promo clears the three saved groups, notifies
 * HomeActivity, rebuilds ListGroupe and resets the group spinners to the blank entry. The support
 * button is enabled only while a loaded ad is waiting.
 */
package com.elsatra.esiea.Setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.elsatra.esiea.BDD_Manager.GroupManager;
import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class GlobalSettingsFragment extends Fragment {

    private InterstitialAd mInterstitialAd;

    /**
     * Saved campus flag: 0 highlights the Laval button, and any other value highlights the Paris
     * one.
     */
    private int CAMPUS = 0;
    /**
     * Position of the saved promo in ListPromos, which stays 0 when the saved name is absent. The
     * promo listener also uses it to ignore reselecting the current entry.
     */
    private int idPROMO=0;
    /**
     * Positions in ListGroupe of the three saved groups; 0 is the blank "no group" entry that
     * makegroupes puts first.
     */
    private int rang1=0;
    private int rang2=0;
    private int rang3=0;

    Spinner ListPages;
    String[] ListPromos;

    /**
     * Group names of the current promo, with an empty string at index 0; makegroupes rebuilds this
     * array.
     */
    String[] ListGroupe;


    String promo;
    String groupe1;
    String groupe2;
    String groupe3;

    TextView paris;
    TextView laval;
    TextView apropos;
    TextView soutien;
    TextView avis;

    private Spinner spinner,dynamicSpinner1,dynamicSpinner2,dynamicSpinner3;



    //Variables contenant les differents réglages
    private  int page=0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        HomeActivity mainActivity = (HomeActivity) getActivity();
        mainActivity.renameActionBar("Réglages");


        GroupManager gestion = new GroupManager(getContext());
        gestion.open();
        // Both arrays must be filled here, because onCreateView builds its adapters from them.
        ListPromos=gestion.getallpromo();

        makegroupes();


        AdRequest adRequest = new AdRequest.Builder().build();

        MobileAds.initialize(getContext(),
                "ca-app-pub-0000000000000000~0000000000");

        mInterstitialAd = new InterstitialAd(getContext());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);

        // Ties the support button to ad state: enabled once an ad is ready, disabled after it is
        // shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                soutien.setEnabled(true);
                soutien.setBackground(getResources().getDrawable(R.drawable.shape_button));
            }
            @Override
            public void onAdClosed() {

                // Load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                // The button stays disabled until the reloaded ad arrives and onAdLoaded enables
                // it again.
                soutien.setEnabled(false);
                soutien.setBackground(getResources().getDrawable(R.drawable.shape_button_disabled));
            }

        });
    }



    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.main1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settingglobal, container, false);

        ListPages = view.findViewById(R.id.ListPages);
        laval=view.findViewById(R.id.laval);
        paris=view.findViewById(R.id.paris);
        apropos=view.findViewById(R.id.apropos);
        soutien=view.findViewById(R.id.soutien);
        avis=view.findViewById(R.id.avis);

        spinner=view.findViewById(R.id.spinner);
        dynamicSpinner1=view.findViewById(R.id.spinner1);
        dynamicSpinner2=view.findViewById(R.id.spinner2);
        dynamicSpinner3=view.findViewById(R.id.spinner3);

        // The button starts disabled; only onAdLoaded turns it on.
        soutien.setEnabled(false);
        soutien.setBackground(getResources().getDrawable(R.drawable.shape_button_disabled));


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
                R.layout.simple_spinner_item_setting, ListPromos);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // One adapter is shared by all three group spinners, so they always offer the same list.
        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(view.getContext(),
                R.layout.simple_spinner_item_setting, ListGroupe);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dynamicSpinner1.setAdapter(adapter2);
        dynamicSpinner2.setAdapter(adapter2);
        dynamicSpinner3.setAdapter(adapter2);


        ArrayAdapter<CharSequence> adapterlist = ArrayAdapter.createFromResource(view.getContext(),
                                                R.array.spinner_list_pages, R.layout.simple_spinner_item_setting);
        adapterlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item );
        ListPages.setAdapter(adapterlist);

        // Declaration des shared pour récuperer les informations des réglages

        SharedPreferences settings=getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
        // When nothing is stored yet, these defaults apply: page 0, campus 0, promo "1A LAVAL" and
        // no groups.
        page = settings.getInt("defaultpage", 0);
        CAMPUS=settings.getInt("campus", 0);
        promo=settings.getString("namePromo","1A LAVAL");
        groupe1=settings.getString("groupe1","");
        groupe2=settings.getString("groupe2","");
        groupe3=settings.getString("groupe3","");


        // Linear search for the saved promo name. If the name appears twice, the last match wins;
        // if it is not found, idPROMO keeps its current value.
        for (int i=0;i<ListPromos.length;i++){
            if (ListPromos[i].equals(promo)){
                idPROMO=i;
            }
        }




        // The page is stored by position, so the order of R.array.spinner_list_pages defines what
        // each saved number means.
        ListPages.setSelection(page);

        ListPages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SharedPreferences sharedPref = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            // apply() updates the in-memory value at once and writes to disk in the background.
            editor.putInt("defaultpage", position);
            editor.apply();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Only the saved campus is recolored here. The other button keeps its layout styling until
        // a click recolors both.
        if (CAMPUS==0){
            laval.setBackgroundColor(ContextCompat.getColor(view.getContext(),R.color.colorPrimary));
            laval.setTextColor(ContextCompat.getColor(view.getContext(),R.color.white));
        }
        else{
            paris.setBackgroundColor(ContextCompat.getColor(view.getContext(),R.color.colorPrimary));
            paris.setTextColor(ContextCompat.getColor(view.getContext(),R.color.white));

        }

        laval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                laval.setBackgroundColor(ContextCompat.getColor(view.getContext(),R.color.colorPrimary));
                paris.setBackgroundColor(ContextCompat.getColor(view.getContext(),R.color.white));
                laval.setTextColor(ContextCompat.getColor(view.getContext(),R.color.white));
                paris.setTextColor(ContextCompat.getColor(view.getContext(),R.color.black));

                SharedPreferences sharedPref = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // commit() writes synchronously, unlike the apply() calls used for the other
                // settings.
                editor.putInt("campus", 0);
                editor.commit();
            }
        });

        paris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                paris.setBackgroundColor(ContextCompat.getColor(view.getContext(),R.color.colorPrimary));
                laval.setBackgroundColor(ContextCompat.getColor(view.getContext(),R.color.white));
                paris.setTextColor(ContextCompat.getColor(view.getContext(),R.color.white));
                laval.setTextColor(ContextCompat.getColor(view.getContext(),R.color.black));

                SharedPreferences sharedPref = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("campus", 1);
                editor.commit();
            }
        });

        apropos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragmentapropos fragmentapropos = new Fragmentapropos();
                // add rather than replace keeps this fragment underneath, and the back-stack entry
                // lets Back pop the about page to return here.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.relativelayout_for_fragment, fragmentapropos,"apropos")
                        .addToBackStack("apropos").commit();
            }
        });

        soutien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before any ad has loaded only logs, though the button is disabled in that
                // state.
                if(mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                else{
                    Log.d("TAG1", "The interstitial wasn't loaded yet.");
                }

            }
        });

        avis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.elsatra.esiea"));
                startActivity(browserIntent);

            }
        });


        // Maps each saved group name to its spinner position. An empty saved name matches the ""
        // at index 0, so a missing group selects the blank entry. A name no longer in the list
        // leaves the index at its previous value.
        for (int i=0;i<ListGroupe.length;i++){
            if (ListGroupe[i].equals(groupe1)){
               rang1=i;
            }
            if (ListGroupe[i].equals(groupe2)){
                rang2=i;
            }
            if (ListGroupe[i].equals(groupe3)){
                rang3=i;
            }

        }

        // For example, with ListGroupe {"", "G1", "G2"} and groupe2 saved as "G2", rang2 is 2 and
        // the second group spinner opens on G2.
        spinner.setSelection(idPROMO);
        dynamicSpinner1.setSelection(rang1);
        dynamicSpinner2.setSelection(rang2);
        dynamicSpinner3.setSelection(rang3);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                // The guard skips callbacks for the promo that is already selected, including the
                // one after setSelection(idPROMO). This keeps the saved groups from being wiped
                // just by opening the screen.
                if (idPROMO!=i) {
                    SharedPreferences sharedPref = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();

                    // The old groups belonged to the previous promo, so all three are cleared
                    // together with storing the new name.
                    editor.putString("namePromo", ListPromos[i]);
                    editor.putString("groupe1", "");
                    editor.putString("groupe2", "");
                    editor.putString("groupe3", "");
                    editor.apply();
                    // idPROMO is updated at once so the reselection below passes through the guard
                    // without repeating this work.
                    idPROMO = i;

                    HomeActivity mainActivity = (HomeActivity) getActivity();
                    mainActivity.changepromo(i, ListPromos[i]);


                    // makegroupes reads namePromo back from preferences. apply() has already
                    // updated the in-memory value, so it builds the groups of the new promo.
                    makegroupes();
                    // A new adapter is needed because ListGroupe now points to a new array, while
                    // the old adapter still holds the previous one.
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ListGroupe);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    dynamicSpinner1.setAdapter(adapter2);
                    dynamicSpinner2.setAdapter(adapter2);
                    dynamicSpinner3.setAdapter(adapter2);

                    // Index 0 is the blank entry, which matches the groups just cleared in
                    // preferences.
                    rang1 = 0;
                    rang2 = 0;
                    rang3 = 0;

                    spinner.setSelection(idPROMO);
                    dynamicSpinner1.setSelection(rang1);
                    dynamicSpinner2.setSelection(rang2);
                    dynamicSpinner3.setSelection(rang3);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each group spinner saves its entry on every selection callback, including the one caused
        // by restoring it, which rewrites the same value. Choosing index 0 stores "".
        dynamicSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                    SharedPreferences sharedPref = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();

                    editor.putString("groupe1", ListGroupe[i]);
                    editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dynamicSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                SharedPreferences sharedPref = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                editor.putString("groupe2", ListGroupe[i]);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dynamicSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                SharedPreferences sharedPref = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();

                editor.putString("groupe3", ListGroupe[i]);
                editor.apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        return view;
    }

    /**
     * Builds ListGroupe for the promo stored in preferences, in two passes over getallgroup(). The
     * first pass counts rows whose promo column equals that promo, to size the array; the second
     * copies their nomgroup values in cursor order after the blank entry. For example, 3 matching
     * rows give length 4: "" and then the three names. With no match the array is just {""}. It
     * also refreshes the promo field.
     */
    public void makegroupes() {

        SharedPreferences settings = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
        promo = settings.getString("namePromo", "1A LAVAL");

        GroupManager gestion = new GroupManager(getContext());
        gestion.open();
        Cursor c = gestion.getallgroup();
        int total = 0;
        // moveToFirst returns false on an empty cursor, so the loop is skipped and total stays 0.
        if (c.moveToFirst()) {
            do {
                String promocurrent = c.getString(c.getColumnIndex("promo"));
                if (promocurrent.equals(promo)) {
                    total++;
                }
            } while (c.moveToNext());
        }
        c.close();

        // total+1 leaves slot 0 for the blank "no group" entry.
        ListGroupe= new String[total+1];
        ListGroupe[0]="";
        // A second cursor is needed because the first was closed, and it must return the same rows
        // so the filled count equals total.
        c = gestion.getallgroup();
        int i=1;
        if (c.moveToFirst()) {
            do {
                String promocurrent = c.getString(c.getColumnIndex("promo"));
                if (promocurrent.equals(promo)) {
                   ListGroupe[i]=c.getString(c.getColumnIndex("nomgroup"));
                   i++;
                }
            } while (c.moveToNext());
        }
        c.close();

    }

}
