/*
 * Shows the launch screen, then either refreshes the local database from the server or goes on to
 * the home screen with what is already stored. Once onCreate has returned, a check for a
 * connection decides the path. Offline, it waits and opens HomeActivity. Online, getVersion reads
 * the Android version number; above 107 the update dialog appears, otherwise the news,
 * association, group and member loads are all queued. Each successful load replaces its table
 * through its manager, raises countNbAPI and calls Isready, while a failed request or malformed
 * JSON in a load closes the screen.
 */
package com.elsatra.esiea;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.elsatra.esiea.BDD.BDDAsso;
import com.elsatra.esiea.BDD.BDDMembres;
import com.elsatra.esiea.BDD.BDDNews;
import com.elsatra.esiea.BDD.BDD_GROUP;
import com.elsatra.esiea.BDD_Manager.AssoManager;
import com.elsatra.esiea.BDD_Manager.GroupManager;
import com.elsatra.esiea.BDD_Manager.MembresManager;
import com.elsatra.esiea.BDD_Manager.NewsManager;
import com.elsatra.esiea.Notif.NotifChooser;
import com.elsatra.esiea.Utils.ConnexionInternet;
import com.elsatra.esiea.Utils.RequestQueueSingleton;
import com.elsatra.esiea.Utils.SharedPrefManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity {

    /**
     * Counts how many of the four data loads have been parsed and stored. Only the success paths
     * raise it, so a load that fails keeps it below 4, and it is never reset within one instance
     * of the screen.
     */
    int countNbAPI = 0;
    /**
     * JSON keys for each object of the news array; every value is read with getString, and the
     * numeric ones are turned into ints only when the BDDNews entry is built.
     */
    private static final String TAG_PID_NEWS = "id";
    private static final String TAG_NAME_NEWS = "titre";
    private static final String TAG_CAMPUS_NEWS = "campus";
    private static final String TAG_DESCRIPTION_NEWS = "description";
    private static final String TAG_LIEU_NEWS = "lieu";
    private static final String TAG_DATEDEBUT_NEWS = "dateDebut";
    private static final String TAG_DATEFIN_NEWS = "dateFin";
    private static final String TAG_IMAGE_NEWS = "image";
    private static final String TAG_ASSO_NEWS = "nom";
    private static final String TAG_NBLIKES_NEWS = "nblikes";
    private static final String TAG_NBVUES_NEWS = "nbvues";
    private static final String TAG_PARTICIPATE_NEWS = "isparticipate";
    private static final String TAG_LIKE_NEWS = "islike";
    private static final String TAG_NEWS = "news";
    private static final String TAG_CONTAIN_DATE = "containDate";

    //Donnée assos
    public static final String TAG_CAMPUS_ASSO = "campus";
    /**
     * JSON keys for each association object. TAG_NOM_ASSO holds the same key string "nom" as
     * TAG_ASSO_NEWS, but the two are read from different arrays.
     */
    private static final String TAG_ID_ASSO = "id";
    private static final String TAG_NOM_ASSO = "nom";
    public static final String TAG_ICONE_ASSO = "icone";
    private static final String TAG_ASSOS = "association";
    public static final String TAG_YOUTUBE_ASSO = "youtube";
    public static final String TAG_SNAPCHAT_ASSO = "snapchat";
    public static final String TAG_INSTAGRAM_ASSO = "instagram";
    public static final String TAG_TWITTER_ASSO = "twitter";
    public static final String TAG_FACEBOOK_ASSO = "facebook";
    private static final String TAG_EMAIL_ASSO = "email";
    public static final String TAG_TELEPHONE_ASSO = "telephone";
    public static final String TAG_DESCRIPTION_ASSO = "description";
    private static final String TAG_PHOTO_ASSO = "photo";

    //Donnée membres
    private static final String TAG_MEMBRES = "membre";
    /**
     * TAG_ASSO_MEMBRES uses the same string "association" as TAG_ASSOS, but here it is a field
     * inside each member object and is parsed as an int.
     */
    private static final String TAG_NOM_MEMBRES = "nom";
    private static final String TAG_POSTE_MEMBRES = "poste";
    private static final String TAG_ASSO_MEMBRES = "association";
    private static final String TAG_PHOTO_MEMBRES = "photo";
    private static final String TAG_PID_MEMBRES = "id";
    private static final String TAG_RANG_MEMBRES = "rang";

    //Donnée groupe
    private static final String TAG_GROUPE = "groupe";
    /**
     * TAG_GROUPE names both the top-level array of the group answer and the field inside each of
     * its objects.
     */
    private static final String TAG_PROMO = "promo";

    //version
    private static final String TAG_PLATEFORME = "plateforme";
    /**
     * TAG_VERSION likewise names both the array in the version answer and the version field of
     * each entry.
     */
    private static final String TAG_VERSION = "version";

    /**
     * Base address; each request appends its own path, such as /version, /news or /membre.
     */
    String url = "https://backend.example/api/esieassos";
    /**
     * Set in onCreate from RequestQueueSingleton. Every request of this screen is added to it, so
     * it must be assigned before the delayed check below calls getVersion.
     */
    RequestQueue requestQueue;

    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        version = findViewById(R.id.version);
        version.setText("Version :  4.5.51");
        requestQueue = RequestQueueSingleton.getInstance(this.getApplicationContext()).getRequestQueue();

        // Posting with a 1 ms delay lets onCreate return and the layout appear before the
        // connectivity check and any request start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only this branch contacts the server; offline, the stored tables are left as
                // they are and home opens with them.
                if (ConnexionInternet.isConnectedInternet(SplashScreen.this)) {
                    getVersion();
                } else {
                    Toast.makeText(SplashScreen.this, "Pas de connection Internet, les données ne seront pas mises à jour !", Toast.LENGTH_LONG).show();
                    // Home opens about 2.4 s after the message: 400 ms of post delay plus the 2000
                    // ms sleep. The finally block starts it even if the sleep is interrupted.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                                startActivity(i);
                                // Finishing removes the splash screen from the back stack, so Back
                                // from home does not return here.
                                finish();
                            }

                        }
                    }, 400);
                }
            }
        }, 1);
    }

    private void getVersion() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "/version",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Starts at "0" so that, when no Android entry is found, the parsed number
                        // is 0 and the loads run.
                        String laversion = "0";
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //getting the whole json object from the response
                            JSONArray lesversion = jsonObject.getJSONArray(TAG_VERSION);
                            //now looping through all the elements of the json array
                            for (int i = 0; i < lesversion.length(); i++) {
                                JSONObject version = lesversion.getJSONObject(i);
                                // Entries for other platforms are skipped, and the match is
                                // case-sensitive, so "android" would not be taken.
                                if (version.getString(TAG_PLATEFORME).equals("Android")) {
                                    laversion = version.getString(TAG_VERSION);
                                }
                            }

                            // If several entries have the platform "Android", the last one in the
                            // array wins. Without one, laversion stays "0" and the downloads start.
                            int nb = Integer.valueOf(laversion);

                            // For example, an Android entry of "108" gives nb 108 and the update
                            // dialog, while "107" or lower queues the four loads. A value such as
                            // "4.5" fails Integer.valueOf and goes to the catch below.
                            if (nb > 107) {
                                popup();
                            } else {
                                // Isready counts completions rather than tracking which load
                                // finished, so the order in which the four answers arrive does not
                                // matter.
                                getNews();
                                getAsso();
                                getGroupe();
                                getMembre();
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // A malformed answer opens the error dialog, as a failed request does.
                            e.printStackTrace();
                            errorPopup();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure, a timeout, a server error or a lost connection, opens the
                        // error dialog.
                        errorPopup();
                    }
                });

        // This request, like the four downloads, runs on the shared queue from
        // RequestQueueSingleton, so no launch leaves a queue of its own running.
        // With caching off, each launch asks the server again instead of reusing a stored
        // response.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    private void getNews() {
        // The token saved in SharedPrefManager is sent as the token query parameter of the news
        // address.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url+"/news?token="+SharedPrefManager.getInstance(getApplicationContext()).getToken(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The manager is created here but opened only after the whole array has
                        // been parsed.
                        NewsManager cn = new NewsManager(SplashScreen.this);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //getting the whole json object from the response
                            JSONArray lesNews = jsonObject.getJSONArray(TAG_NEWS);
                            int taille = lesNews.length();

                            // Every entry is built into this array before the table is touched, so
                            // a JSONException partway through the loop leaves the stored news as
                            // they were.
                            BDDNews [] mesnews = new BDDNews[taille];
                            //now looping through all the elements of the json array
                            for (int i = 0; i < lesNews.length(); i++) {
                                JSONObject news = lesNews.getJSONObject(i);
                                String pid = news.getString(TAG_PID_NEWS);
                                String titre = news.getString(TAG_NAME_NEWS);
                                String description = news.getString(TAG_DESCRIPTION_NEWS);
                                String image = news.getString(TAG_IMAGE_NEWS);

                                String dateD = news.getString(TAG_DATEDEBUT_NEWS);

                                String dateF = news.getString(TAG_DATEFIN_NEWS);
                                String lieu = news.getString(TAG_LIEU_NEWS);
                                String nom = news.getString(TAG_ASSO_NEWS);
                                String campus = news.getString(TAG_CAMPUS_NEWS);
                                String nblikes = news.getString(TAG_NBLIKES_NEWS);
                                String nbvues = news.getString(TAG_NBVUES_NEWS);
                                String islike = news.getString(TAG_LIKE_NEWS);
                                String isparticipate = news.getString(TAG_PARTICIPATE_NEWS);
                                String containDate = news.getString(TAG_CONTAIN_DATE);

                                // "&amp;" becomes "&" first so that double-escaped text resolves in
                                // two steps, e.g. "&amp;lt;" becomes "&lt;" and then "<". Only the
                                // description gets the &gt;, &lt; and &quot; passes; in the title
                                // only "&amp;" becomes "&".
                                description=description.replace("&amp;","&");
                                titre=titre.replace("&amp;","&");
                                description = description.replace("&gt;",">");
                                description = description.replace("&lt;","<");
                                description = description.replace("&quot;","\"");
                                // then we create our news object
                                mesnews[i] = new BDDNews(Integer.parseInt(pid), titre , description , image , nom , dateD,dateF, lieu, Integer.parseInt(campus),Integer.parseInt(nbvues),Integer.parseInt(nblikes),Integer.parseInt(isparticipate),Integer.parseInt(islike),Integer.parseInt(containDate));
                            }

                            // Clearing with supNews before addNews replaces the table instead of
                            // merging into it, so news removed on the server disappear here too.
                            // An empty array gives taille 0: the table is cleared, nothing is
                            // added, and the load still counts as finished.
                            cn.open();
                            cn.supNews();
                            cn.addNews(mesnews,taille);
                            // The counter is raised before Isready so that Isready sees this load
                            // as done.
                            countNbAPI++;
                            Isready();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Here and in the other three loads, a malformed answer closes the
                            // splash screen, as a failed one does.
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error nothing is stored and the splash screen
                        // closes without opening home.
                        finish();
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", "username");
                params.put("password", "password");
                return params;
            }

        };

        // Unlike the group and version requests, this one does not call setShouldCache(false), so
        // Volley's default caching setting applies.
        requestQueue.add(stringRequest);
    }

    private void getAsso() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "/association",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        AssoManager assoManager = new AssoManager(SplashScreen.this);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //getting the whole json object from the response
                            JSONArray lesAsso = jsonObject.getJSONArray(TAG_ASSOS);
                            int taille = lesAsso.length();

                            // Each entry gets an empty string as its third constructor argument.
                            // The social fields are passed in the order facebook, twitter,
                            // instagram, snapchat, youtube, which differs from the order in which
                            // they are read.
                            BDDAsso [] listeAsso = new BDDAsso[taille];
                            //now looping through all the elements of the json array
                            for (int i = 0; i < lesAsso.length(); i++) {
                                JSONObject asso = lesAsso.getJSONObject(i);
                                String pid = asso.getString(TAG_ID_ASSO);
                                String nom = asso.getString(TAG_NOM_ASSO);
                                String email = asso.getString(TAG_EMAIL_ASSO);
                                String photo = asso.getString(TAG_PHOTO_ASSO);
                                String facebook = asso.getString(TAG_FACEBOOK_ASSO);
                                String snapchat =asso.getString(TAG_SNAPCHAT_ASSO);
                                String twitter =asso.getString(TAG_TWITTER_ASSO);
                                String instagram =asso.getString(TAG_INSTAGRAM_ASSO);
                                String youtube =asso.getString(TAG_YOUTUBE_ASSO);
                                String telephone =asso.getString(TAG_TELEPHONE_ASSO);
                                String campus = asso.getString(TAG_CAMPUS_ASSO);
                                String icone = asso.getString(TAG_ICONE_ASSO);
                                String description = asso.getString(TAG_DESCRIPTION_ASSO);
                                // then we create our association object
                                listeAsso[i] = new BDDAsso(Integer.parseInt(pid) , nom , "" , email , photo , facebook , twitter , instagram , snapchat , youtube , telephone , icone , description , Integer.parseInt(campus));
                            }
                            // Same replace pattern as the news: the association table is cleared
                            // and refilled only after every entry has parsed.
                            assoManager.open();
                            assoManager.supallAsso();
                            assoManager.addAsso(listeAsso,taille);
                            countNbAPI++;
                            Isready();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finish();
                    }
                });

        // Like the news request, this one keeps Volley's default caching setting.
        requestQueue.add(stringRequest);
    }

    private void getGroupe() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "/groupe",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        GroupManager groupManager = new GroupManager(SplashScreen.this);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //getting the whole json object from the response
                            JSONArray lesgroup = jsonObject.getJSONArray(TAG_GROUPE);
                            int taille = lesgroup.length();

                            // Each group is kept as two strings, the group and its promo, with no
                            // numeric parsing.
                            BDD_GROUP [] lesgroupes = new BDD_GROUP[taille];
                            //now looping through all the elements of the json array
                            for (int i = 0; i < lesgroup.length(); i++) {
                                JSONObject grp = lesgroup.getJSONObject(i);
                                String groupe = grp.getString(TAG_GROUPE);
                                String promo = grp.getString(TAG_PROMO);
                                // then we create our group object
                                lesgroupes[i] = new BDD_GROUP(groupe,promo);
                            }

                            // The group table is replaced as a whole. An empty array clears it and
                            // still counts toward the four loads.
                            groupManager.open();
                            groupManager.supGroup();
                            groupManager.addGroup(lesgroupes,taille);
                            countNbAPI++;
                            Isready();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        finish();
                    }
                });

        // With caching off, group data is fetched again on each launch.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    private void getMembre(){
        //getting members from the server
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url + "/membre", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MembresManager membresManager = new MembresManager(SplashScreen.this);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    //getting the whole json object from the response
                    JSONArray lesMembres = jsonObject.getJSONArray(TAG_MEMBRES);
                    int taille = lesMembres.length();
                    // Sized from the array length, so each index from 0 to taille - 1 is filled by
                    // the loop before the table is touched.
                    BDDMembres [] list_membres = new BDDMembres[taille];
                    for (int i = 0; i < lesMembres.length(); i++) {
                        JSONObject membre = lesMembres.getJSONObject(i);
                        String pid = membre.getString(TAG_PID_MEMBRES);
                        String nom = membre.getString(TAG_NOM_MEMBRES);
                        String poste = membre.getString(TAG_POSTE_MEMBRES);
                        String photo = membre.getString(TAG_PHOTO_MEMBRES);
                        String association = membre.getString(TAG_ASSO_MEMBRES);
                        String rang = membre.getString(TAG_RANG_MEMBRES);


                        // Only "&amp;" becomes "&" in the job title. Other entities in the member
                        // data are kept as received.
                        poste = poste.replace("&amp;","&");

                        // pid, association and rang must be integer strings, such as "12", to
                        // become the int fields of the entry.
                        list_membres[i] = new BDDMembres(Integer.parseInt(pid), nom, poste, photo, Integer.parseInt(association), Integer.parseInt(rang));

                    }
                    // As with the other loads, the member table is cleared and refilled only after
                    // the whole array has parsed.
                    membresManager.open();
                    membresManager.supallmembres();
                    membresManager.addMembres(list_membres,taille);
                    countNbAPI++;
                    Isready();

                } catch (JSONException e) {
                    e.printStackTrace();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    // Called after each successful download; opens the notification chooser first, then home once all four are done
    public void Isready(){
        // At a count of 1, the notification chooser starts on top of this screen after whichever
        // load succeeds first; counts of 2 and 3 start nothing.
        if (countNbAPI == 1){
            Intent intent = new Intent(SplashScreen.this, NotifChooser.class);
            startActivity(intent);
        }

        // At 4 every load has succeeded, so home starts and the splash screen finishes. If one
        // load fails after others have succeeded, its finish() ends the screen while the count is
        // still below 4, and home is not started from here.
        if (countNbAPI == 4){
            Intent i = new Intent(SplashScreen.this, HomeActivity.class);
            startActivity(i);
            finish();
        }

    }

    public void popup(){
        // Update dialog, shown instead of the four loads when the server's Android number is above
        // 107.
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        //setting custom layout to dialog

        dialog.setContentView(R.layout.popupnewversion);
        // Because the dialog cannot be cancelled, Back and touches outside do not close it; its
        // two buttons are the only way out.
        dialog.setCancelable(false);
        if(dialog.getWindow()!=null)
        {
            // A transparent window background lets the custom layout draw its own shape instead of
            // the theme's window background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //adding button click event
        Button update = dialog.findViewById(R.id.update);
        Button ignore = dialog.findViewById(R.id.ignorer);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page for this package in any app that handles the view intent.
                // The dialog and this screen stay open behind it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.elsatra.esiea"));
                startActivity(i);
            }
        });

        ignore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping the update goes home with the tables as last stored, since the four
                // loads never ran on this path.
                dialog.cancel();
                Intent i = new Intent(SplashScreen.this, HomeActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        });

        dialog.show();
    }

    public void errorPopup(){
        // Error dialog, reached when the version request fails or its answer cannot be parsed. It
        // is set up the same way as the update dialog.
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        //setting custom layout to dialog

        dialog.setContentView(R.layout.popuperrorserver);
        dialog.setCancelable(false);
        if(dialog.getWindow()!=null)
        {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        //adding button click event
        Button close = dialog.findViewById(R.id.close);
        Button sendemail = dialog.findViewById(R.id.sendmail);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes the activity without opening home.
                finish();
            }
        });

        sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // ACTION_SENDTO with a mailto address limits the chooser to apps that handle that
                // scheme. The extra text fills in the message body, and the dialog stays open
                // while mail is written.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:" + "support@contact.example"));
                emailIntent.putExtra(Intent.EXTRA_TEXT,  "Erreur serveur pour l'application ESIEASSOS");
                startActivity(Intent.createChooser(emailIntent, "Email:"));
            }
        });

        dialog.show();
    }

}
