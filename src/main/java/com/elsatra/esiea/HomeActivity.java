package com.elsatra.esiea;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elsatra.esiea.Association.AssoFragment;
import com.elsatra.esiea.BDD.BDD_ICAL;
import com.elsatra.esiea.BDD_Manager.GroupManager;
import com.elsatra.esiea.BDD_Manager.IcalManager;
import com.elsatra.esiea.CalendrierPromo.FragmentEDT;
import com.elsatra.esiea.News.NewsFragment;
import com.elsatra.esiea.Setting.GlobalSettingsFragment;
import com.elsatra.esiea.Utils.ConnexionInternet;
import com.elsatra.esiea.Utils.RequestQueueSingleton;
import com.elsatra.esiea.guide.GuideFragment;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    // Ce fichier est la premiere activite qui va controler notre navigation drawer dans la page principale de l'application


    // cette variable contient la date courante
    public Date currentdate = new Date();
    //url du serveur
    String url = "https://app-backend.example/api/esieassos";
    RequestQueue requestQueue;

    //listing contenant les promos
    String[] ListPromos;

    //cles JSON contenant les informations de l'ical
    private static final String TAG_UID_ICAL = "UID";
    private static final String TAG_CALENDRIER = "calendrier";
    private static final String TAG_LOCATION_ICAL = "SALLE";
    private static final String TAG_DTSTART_ICAL = "DTSTART";
    private static final String TAG_DTEND_ICAL = "DTEND";
    private static final String TAG_DESCRIPTION_ICAL = "DESCRIPTION";
    private static final String TAG_PROMO_ICAL = "PROMO";
    private static final String TAG_PROMO_GROUPE = "GROUPES";


    //id promo pour le spinner
    int idPROMO = 0;


    //page selectionner
    int pageselect = 0;

    //variables pour le fragment edt
    String promo;
    String groupe;
    boolean onpause = false;
    boolean edtLoad = false;

    //cles pour la sauvegarde de l'etat
    static String RECUPPROMO = "recuppromo";
    static String RECUPPROMOSTRING = "recuppromostring";
    static String PAGESELECT = "pageselect";
    static String DATE = "date";

    //Campus
    int Campus;

    private InterstitialAd mInterstitialAd;


    // initialisation du drawerLayout qui va contenir les differents element du navigation drawer
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Pub
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // on initialise le drawerlayout et la view pour ajouter un listener sur les elements du drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        //initialisation de la file de requetes
        requestQueue = RequestQueueSingleton.getInstance(this.getApplicationContext()).getRequestQueue();


        // on vide la pile des fragments
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack is asynchronous, so the count stays the same during the loop and one pop is
        // queued for each entry.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }

        // on recupere les differentes SharedPreferences
        final SharedPreferences settings = getSharedPreferences("ESIEASSOS", MODE_PRIVATE);
        // -1 marks a first launch with no campus chosen yet.
        Campus = settings.getInt("campus",-1);
        promo = settings.getString("namePromo","1A LAVAL");
        // Page numbers match onNavigationItemSelected: 0 news, 1 associations, 2 timetable, 3
        // guide, 4 settings.
        pageselect = settings.getInt("defaultpage",0);


        GroupManager groupManager = new GroupManager(HomeActivity.this);
        groupManager.open();
        ListPromos = groupManager.getallpromo();


        // on recherche l'index de la promo enregistree dans la liste des promos
        for (int i = 0; i < ListPromos.length; i++) {
            // idPROMO is an index into ListPromos. If the saved promo is absent it stays 0, and if
            // it appears twice the last match wins.
            if (ListPromos[i].equals(promo)) {
                idPROMO = i;
            }
        }

        // s'il s'agit de la premier ouverture, on redirige l'utilisateur vers l'ecran de selection du campus de ESIEA
        if (Campus == -1){
            // finish() does not leave onCreate, so the rest of this method still runs after the
            // campus screen is started.
            startActivity(new Intent(HomeActivity.this,ChoixCampus.class));
            finish();
        }
        // on regarde si l'application est en cours de reouverture
        if (savedInstanceState != null) {
            // on recupere les informations sauvegardees
            idPROMO = savedInstanceState.getInt(RECUPPROMO);
            // Values restored from a saved state override the preferences read above, and no new
            // request is sent to the server.
            promo = savedInstanceState.getString(RECUPPROMOSTRING);
            pageselect = savedInstanceState.getInt(PAGESELECT);
            currentdate = (Date)savedInstanceState.getSerializable(DATE);
        }
        else
        {
            // s'il n'y a pas recharge de la page on recupere l'emploi du temps sur le serveur
            // on verifie que l'utilisateur est connecter a internet
            if (ConnexionInternet.isConnectedInternet(this)) {
               getEdt();
            } else {
                // Offline, the stored timetable is the one there is: it counts as loaded.
                edtLoad = true;
            }
        }
        // on affiche la page courante
        if (pageselect == 0) {
            NewsFragment fragmentnews = new NewsFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.relativelayout_for_fragment,
                    fragmentnews,
                    fragmentnews.getTag()
            ).commit();
        } else if (pageselect == 1) {
            AssoFragment fragmentAsso = new AssoFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.relativelayout_for_fragment,
                    fragmentAsso,
                    fragmentAsso.getTag()
            ).commit();
        } else if (pageselect == 2) {
            // Online, edtLoad is still false at this point on a fresh start. The timetable is then
            // shown later by the response handler, once the data is stored, or by the error
            // handler from the stored data. Offline, the stored timetable is shown now.
            if(edtLoad) {
                FragmentEDT fragmentEDT = new FragmentEDT();
                Bundle bundle = new Bundle();
                bundle.putInt("promo", idPROMO);
                fragmentEDT.setArguments(bundle);
                fragmentManager.beginTransaction().replace(
                        R.id.relativelayout_for_fragment,
                        fragmentEDT,
                        fragmentEDT.getTag()
                ).commit();
            }
        }



    }


    public void renameActionBar(String Titre)
    {
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setTitle(Titre);
        }

    }

    //si on appuie sur le bouton back on appelle la methode super.onBackBressed(); qui s'occupera de faire appel au getBackStackEntryCount du fragment ce qui va permettre de retourner sur le fragment precedent si il y en a un dans la pile sinon elle cloture lapplication
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    //getteur et setteur sur la date
    public void changecurrentdate(Date date) {
        currentdate = date;
    }

    public Date getcurrentdate() {
        return this.currentdate;
    }


    /**
     * Keeps idPROMO and promo paired: position must be the index of choix in ListPromos.
     */
    public void changepromo (int position,String choix){
        idPROMO = position;
        promo = choix;
    }

    @Override
    public void onResume() {
        super.onResume();

        // on attend 300 ms
        try {
            Thread.sleep(300);
            // onpause is cleared only after the wait. An interruption leaves it as it was.
            onpause = false;
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        onpause = true;
    }

    //pour créer le spinner
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        final Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.spinner));
        // The spinner entries come from ListPromos, so its positions are the same indexes as
        // idPROMO.
        ArrayAdapter<?> adapter = new ArrayAdapter<Object>(this, R.layout.simple_spinner_item, ListPromos);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Shows the promo found in onCreate, or the one restored from a saved state.
        spinner.setSelection(idPROMO);
        // on met un listener quand on selectionne un element du spinner
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // quand on selectione un element
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // on recupere la promo selectionne
                idPROMO = spinner.getSelectedItemPosition();
                // Android also calls this once when the spinner is first laid out, so the
                // timetable may be rebuilt on opening.
                promo = spinner.getSelectedItem().toString();

                // on change de page si c'est la page du Edt
                if (pageselect == 2 && edtLoad) {
                    // The timetable fragment is rebuilt only when it is the current page and its
                    // data is loaded.
                    FragmentEDT fragmentEDT = new FragmentEDT();
                    Bundle bundle = new Bundle();
                    bundle.putInt("promo", idPROMO);
                    fragmentEDT.setArguments(bundle);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

                    // on start le nouveau fragment
                    fragTransaction.replace(R.id.relativelayout_for_fragment, fragmentEDT);
                    // commit throws IllegalStateException once the activity state is saved. The
                    // change is then dropped instead of crashing.
                    try {
                        fragTransaction.commit();
                    } catch (IllegalStateException ignored) {

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        return true;
    }

//methode pour savoir le menu est selectionner

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The info item opens the dialog, and the item is still passed on to the parent class.
        if (id == R.id.nav_info) {
            open();
        }
        return super.onOptionsItemSelected(item);

    }

    // à partir du drawer on va utiliser le ID du menu pour definir la page a afficher

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        NavigationView navigationView = findViewById(R.id.nav_view);
        // The listener is set again on every selection.
        navigationView.setNavigationItemSelectedListener(this);

        // Each branch sets pageselect before replacing the fragment, so onSaveInstanceState saves
        // the page that is shown.
        if (id == R.id.nav_news) {
            pageselect = 0;
            NewsFragment fragmentnews = new NewsFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.relativelayout_for_fragment,
                    fragmentnews,
                    fragmentnews.getTag()
            ).commit();

        } else if (id == R.id.nav_asso) {
            pageselect = 1;
            AssoFragment fragmentAsso = new AssoFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.relativelayout_for_fragment,
                    fragmentAsso,
                    fragmentAsso.getTag()
            ).commit();
        } else if (id == R.id.nav_edt) {
            pageselect = 2;
                FragmentEDT fragmentEDT = new FragmentEDT();
                FragmentManager fragmentManager = getSupportFragmentManager();
                Bundle bundle = new Bundle();
                // FragmentEDT receives the promo as its index in ListPromos, under the "promo"
                // key.
                bundle.putInt("promo", idPROMO);
                fragmentEDT.setArguments(bundle);
                fragmentManager.beginTransaction().replace(
                        R.id.relativelayout_for_fragment,
                        fragmentEDT,
                        fragmentEDT.getTag()
                ).commit();
        } else if (id == R.id.nav_guide) {
            pageselect = 3;
            GuideFragment guideFragment = new GuideFragment();
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.relativelayout_for_fragment,
                    guideFragment,
                    guideFragment.getTag()
            ).commit();

        } else if (id == R.id.nav_settings) {
                pageselect = 4;
                GlobalSettingsFragment globalSettingsFragment = new GlobalSettingsFragment();
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.relativelayout_for_fragment,
                        globalSettingsFragment,
                        globalSettingsFragment.getTag()
                ).commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes whatever item is chosen, including one that matches no branch.
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    // le dialogue de contact
    public void open() {

        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.setContentView(R.layout.dialoginfo);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Button contact = dialog.findViewById(R.id.contact);
        Button fermer = dialog.findViewById(R.id.fermer);
        TextView textViewVersion = dialog.findViewById(R.id.version);
        textViewVersion.setText("Version :  4.5.51");
        // le mail de notre contact , lancement de l'interface d'envoi de mail
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String addresses = "contact@mail.example";
                final String text = "";
                // creation d'une action de type envoi
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + addresses));
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(sendIntent, "Email:"));
            }
        });

        fermer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Fetches the timetable as JSON and stores it through IcalManager in batches of at most 2000
     * entries.
     */
    public void getEdt() {
        // on prepare la requette au serveur
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "/edt",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        IcalManager icalManager = new IcalManager(HomeActivity.this);
                        icalManager.open();
                        try {

                            JSONObject obj = new JSONObject(response);
                            JSONArray calendrier = obj.getJSONArray(TAG_CALENDRIER);
                            int length = calendrier.length();
                            // The array size, the 2000 step in the slot index and the 1999 flush
                            // test must change together, or the slot index runs past the array.
                            BDD_ICAL[] Bdd_icalTab = new BDD_ICAL[2000];


                            // supcal is called once, before the first batch is added, never
                            // between batches.
                            icalManager.supcal();
                            int pos= 0;
                            // chaque element du tableau JSON represente un cours, enregistre par paquets de 2000
                            for (int i = 0; i < length; i++) {
                                JSONObject c = calendrier.getJSONObject(i);
                                String salle = c.getString(TAG_LOCATION_ICAL);
                                String dtstart = c.getString(TAG_DTSTART_ICAL);
                                String dtstop = c.getString(TAG_DTEND_ICAL);
                                String description = c.getString(TAG_DESCRIPTION_ICAL);
                                // Each entry's promo is a local, so the chosen promo field, which
                                // onSaveInstanceState stores, stays as it is.
                                String promo = c.getString(TAG_PROMO_ICAL);
                                groupe = c.getString(TAG_PROMO_GROUPE);
                                String id = c.getString(TAG_UID_ICAL);
                                // The promo is appended to the UID, so the same UID under two
                                // promos gives two different ids.
                                id = id + promo;

                                // Each entry goes into the current batch at index i - pos*2000.
                                // With 4500 entries, entry 0 goes to slot 0, entry 2000 to slot 0
                                // of the second batch, and entry 4499 to slot 499 of the third.
                                Bdd_icalTab[i - (pos* 2000)] = new BDD_ICAL(id, dtstart, dtstop, salle, description, promo, groupe);

                                // A batch is flushed when i reaches 1999, 3999, 5999 and so on.
                                // The second argument is then the batch's count (2000), and a
                                // fresh array replaces the flushed one.
                                if (i ==1999+(pos*2000)) {
                                    icalManager.addical(Bdd_icalTab, 2000);
                                    pos=pos+1;
                                    Bdd_icalTab = new BDD_ICAL[2000];
                                }

                            }

                                // The last batch passes the number of remaining entries, for
                                // example 4500 - 2*2000 = 500. When the length is an exact
                                // multiple of 2000, it passes 0 with an empty array.
                                icalManager.addical(Bdd_icalTab, (length-(pos*2000)));
                            // Online, edtLoad becomes true only after every batch is added, or
                            // when the request fails. Until then, neither onCreate nor the spinner
                            // shows the timetable page.
                            edtLoaded();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the stored timetable is the one there is, as offline: it
                // counts as loaded and shows if it is the current page.
                edtLoaded();
            }
        });


        //requette manager pour faire la demande au serveur
        requestQueue.add(stringRequest);


    }

    /**
     * Called by both answers of getEdt: the timetable counts as loaded, and if its page was
     * requested before, it is shown now. This may run after the state is saved, when the user has
     * left: the page is then placed all the same and shows on return.
     */
    private void edtLoaded() {
        edtLoad = true;
        if (pageselect == 2) {
            FragmentEDT fragmentEDT = new FragmentEDT();
            FragmentManager fragmentManager = getSupportFragmentManager();
            Bundle bundle = new Bundle();
            bundle.putInt("promo", idPROMO);
            fragmentEDT.setArguments(bundle);
            fragmentManager.beginTransaction().replace(
                    R.id.relativelayout_for_fragment,
                    fragmentEDT,
                    fragmentEDT.getTag()
            ).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match those read in onCreate. currentdate is stored as a Serializable
        // and cast back to Date.
        savedInstanceState.putInt(RECUPPROMO,idPROMO);
        savedInstanceState.putString(RECUPPROMOSTRING,promo);
        savedInstanceState.putInt(PAGESELECT,pageselect);
        savedInstanceState.putSerializable(DATE,currentdate);
        super.onSaveInstanceState(savedInstanceState);
    }

}
