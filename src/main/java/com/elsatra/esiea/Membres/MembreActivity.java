/*
 * Shows one association's page: a blurred banner photo, its description, a vertical member list
 * and a horizontal row of contact icons. onCreate parses the association id from the intent, reads
 * the association row through AssoManager, starts the banner download, then fills ListMembre and
 * ListContact and hands each list to its RecyclerView adapter. The shared id field must be set
 * before makeMembre and makeContact query with it. Each Contact carries a fixed type index that
 * RVAdapterContact.open maps to an app or URL.
 */
package com.elsatra.esiea.Membres;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatra.esiea.BDD_Manager.AssoManager;
import com.elsatra.esiea.BDD_Manager.MembresManager;
import com.elsatra.esiea.R;
import com.elsatra.esiea.Utils.BlurImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

public class MembreActivity extends AppCompatActivity {

    Context mContext;
    private RecyclerView rvmembre, rvcontact;
    private List<Membre> ListMembre = new ArrayList<>();
    private List<Contact> ListContact = new ArrayList<>();
    private LinearLayoutManager llmmembre = new LinearLayoutManager(this);
    private LinearLayoutManager llmcontact = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
    String id_asso;
    TextView desc;
    String nomasso,facebook_user_name, instagram_user_name, twitter_user_name, snapchatId, youtubeId, description, email,img;
    ImageView photoasso;
    /**
     * Association id used as the query key; it stays 0 until onCreate parses id_asso.
     */
    int id=0;
    int campus;
    LinearLayout fond;
    /**
     * Picasso holds a Target only weakly, so this field keeps it alive until the banner arrives. A
     * loaded bitmap is blurred with radius 25f before it is shown; the failure and prepare
     * callbacks do nothing, so the error drawable they receive is not shown.
     */
    public Target target = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            ImageView profil = findViewById(R.id.photoasso);
            BlurImage blur = new BlurImage(getApplicationContext());
            Bitmap imageblur = blur.createBitmap_ScriptIntrinsicBlur(bitmap, 25f);
            profil.setImageBitmap(imageblur);
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {

        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    };
    String url = "https://media.example/images_asso/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=getApplicationContext();
        setContentView(R.layout.fragment_membre);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id_asso= extras.getString("id_asso");
        }
        rvmembre = findViewById(R.id.rv_membre);
        rvcontact = findViewById(R.id.rv_contact);
        desc=findViewById(R.id.desc);
        fond=findViewById(R.id.fondmembre);
        photoasso=findViewById(R.id.photoasso);
        // id_asso must hold a decimal integer, e.g. "12" gives id 12; parseInt throws on null or
        // other text, which happens when the extra is missing.
        id=Integer.parseInt(id_asso);
        AssoManager bddAsso = new AssoManager(this);
        bddAsso.open();
        Cursor c = bddAsso.getAssobyid(id);
        // The query is by id, so normally one row comes back; with several, each pass overwrites
        // the fields and the last row wins.
        if (c.moveToFirst()) {
            do {
                nomasso = c.getString(c.getColumnIndex( "nomasso"));
                email = c.getString(c.getColumnIndex( "email"));
                img = c.getString(c.getColumnIndex( "photo"));
                facebook_user_name = c.getString(c.getColumnIndex( "facebook"));
                snapchatId = c.getString(c.getColumnIndex( "snapchat"));
                instagram_user_name = c.getString(c.getColumnIndex( "instagram"));
                twitter_user_name = c.getString(c.getColumnIndex( "twitter"));
                youtubeId = c.getString(c.getColumnIndex( "youtube"));
                description = c.getString(c.getColumnIndex( "description"));
                campus = c.getInt(c.getColumnIndex( "campus"));
            } while (c.moveToNext());
        }
        c.close();
        // The file name from the photo column is appended to url, and the image is resized to 600
        // by 300 before target blurs it; the text below is set without waiting for the download.
        Picasso.with(this)
                .load(url+img)
                .resize(600,300)
                .error(R.drawable.loading)
                .into(target);
        desc.setText(description);
        // The action bar is absent under a theme without one, hence the check; the up arrow
        // enabled here is handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(nomasso);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Both lists are filled before their adapters are attached, so the first layout shows
        // every row with no notify call.
        makeMembre();
        makeContact();
        rvmembre.setLayoutManager(llmmembre);
        rvmembre.setHasFixedSize(true);
        initializeAdapter();
        rvcontact.setLayoutManager(llmcontact);
        rvcontact.setHasFixedSize(true);
        initializeAdapterContact();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not only the up arrow, acts as Back here.
        this.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    private void initializeAdapter(){
        RVAdapterMembre adapter = new RVAdapterMembre(ListMembre);
        rvmembre.setAdapter(adapter);
    }

    private void initializeAdapterContact(){
        RVAdapterContact adaptercontact = new RVAdapterContact(ListContact,mContext);
        rvcontact.setAdapter(adaptercontact);
    }

    /**
     * Appends one Membre per returned row, in cursor order; no rows leave the member list empty.
     * The query must return nm, poste and photo, since getColumnIndex gives -1 for a missing
     * column.
     */
    public void makeMembre() {
        MembresManager bddmembres = new MembresManager(this);
        bddmembres.open();

        Cursor c = bddmembres.getMembresasso(id);
        if (c.moveToFirst()) {
            do {
                String nom = c.getString(c.getColumnIndex("nm"));
                String poste = c.getString(c.getColumnIndex("poste"));
                String photo = c.getString(c.getColumnIndex("photo"));

                Membre membre = new Membre(nom,poste,photo);
                ListMembre.add(membre);
            } while (c.moveToNext());
        }
        c.close();
    }

    public void makeContact() {
        AssoManager bddAsso = new AssoManager(this);
        bddAsso.open();
        Cursor c = bddAsso.getAssobyid(id);
        if (c.moveToFirst()) {
            // j is the contact type id, used by RVAdapterContact.open to pick the action
            int j=0;
            do {
                // An empty string means the link is absent and no icon is added; the column must
                // not be NULL, or getString returns null and equals throws.
                if(!c.getString(c.getColumnIndex("email")).equals("")){

                    Contact cont = new Contact(Integer.toString(j),"@drawable/ic_mail_outline_white_24dp",c.getString(c.getColumnIndex("email")));
                    ListContact.add(cont);

                }
                // j advances whether or not an entry was added, so each type keeps its index: with
                // no facebook but a twitter handle, twitter still gets 3.
                j++;
                if(!c.getString(c.getColumnIndex("facebook")).equals("")){
                    Contact cont = new Contact(Integer.toString(j),"@drawable/facebook",c.getString(c.getColumnIndex("facebook")));
                    ListContact.add(cont);

                }
                j++;
                if(!c.getString(c.getColumnIndex("snapchat")).equals("")){
                    Contact cont = new Contact(Integer.toString(j),"@drawable/snapchat",c.getString(c.getColumnIndex("snapchat")));
                    ListContact.add(cont);

                }
                j++;
                if(!c.getString(c.getColumnIndex("twitter")).equals("")){
                    Contact cont = new Contact(Integer.toString(j),"@drawable/twitter",c.getString(c.getColumnIndex("twitter")));
                    ListContact.add(cont);

                }
                j++;
                if(!c.getString(c.getColumnIndex("instagram")).equals("")){
                    Contact cont = new Contact(Integer.toString(j),"@drawable/instagram",c.getString(c.getColumnIndex("instagram")));
                    ListContact.add(cont);

                }
                j++;
                if(!c.getString(c.getColumnIndex("youtube")).equals("")){
                    Contact cont = new Contact(Integer.toString(j),"@drawable/youtube",c.getString(c.getColumnIndex("youtube")));
                    ListContact.add(cont);

                }
                j++;
                // telephone is read only here; its index 6 selects the dial action.
                if(!c.getString(c.getColumnIndex("telephone")).equals("")){
                    Contact cont = new Contact(Integer.toString(j),"@drawable/phone",c.getString(c.getColumnIndex("telephone")));
                    ListContact.add(cont);

                }
                j++;
            } while (c.moveToNext());
        }
        c.close();
    }
}
