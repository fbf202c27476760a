/*
 * Shows the news items for the user's saved campus in a RecyclerView, with a banner ad above or
 * around it. onCreate runs makeNews, which reads every row from NewsManager and keeps only those
 * whose campus matches the stored one. onCreateView later builds the list view and hands it an
 * adapter over the same ListNews. Because the list is filled only in onCreate, recreating the view
 * rebinds the existing items without reading them again or duplicating them.
 */
package com.elsatra.esiea.News;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsatra.esiea.BDD_Manager.NewsManager;
import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class NewsFragment extends Fragment{

    private RecyclerView rv;
    private ArrayList<News> ListNews = new ArrayList<News>();
    private LinearLayoutManager llm = new LinearLayoutManager(getContext());
    String campus;
    int CAMPUS;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        ((HomeActivity) getActivity()).renameActionBar("News");
        makeNews();

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items already added by the activity or other fragments, so only the
        // main1 entries show.
        menu.clear();
        inflater.inflate(R.menu.main1, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.fragment_news,container,false);
        rv=v.findViewById(R.id.rv_news);


        MobileAds.initialize(getContext(),"ca-app-pub-0000000000000000~0000000000");
        // The ad loads each time the view is created, with a default request that has no extra
        // targeting.
        AdView adView = v.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);




        // Each new view gets its own layout manager: one still attached to a former view's list
        // can't be set on another.
        llm = new LinearLayoutManager(getContext());
        rv.setLayoutManager(llm);
        rv.setHasFixedSize(true);

        initializeAdapter();

        return v;

    }


    public void makeNews(){
        SharedPreferences sh = getContext().getSharedPreferences("ESIEASSOS", Context.MODE_PRIVATE);
        // With no saved campus, 0 is used, so only rows whose campus column is "0" are shown.
        CAMPUS= sh.getInt("campus", 0);
        NewsManager db= new NewsManager(this.getContext());
        db.open();
        Cursor c = db.getNews();
        // An empty cursor skips the loop and leaves ListNews empty; the cursor is still closed
        // below.
        if (c.moveToFirst())
        {
            do {
                campus=c.getString(c.getColumnIndex("campus"));
                // The campus column is read as text and parsed; a non-numeric value throws
                // NumberFormatException and stops the load.
                if (Integer.parseInt(campus)==CAMPUS){
                    ListNews.add(new News(c.getString(c.getColumnIndex("nom_news")),c.getString(c.getColumnIndex("nom_image_news")),c.getString(c.getColumnIndex("description_news")),
                            c.getString(c.getColumnIndex("nomasso")),c.getString(c.getColumnIndex("datedebut")),c.getString(c.getColumnIndex("datefin")),
                            c.getString(c.getColumnIndex("lieu")), c.getString(c.getColumnIndex("containdate")), c.getInt(c.getColumnIndex("nbvues")) ,c.getInt(c.getColumnIndex("nblikes")),
                            c.getInt(c.getColumnIndex("participate")),c.getString(c.getColumnIndex("id_basenews")),c.getInt(c.getColumnIndex("like"))));
                }

            } while (c.moveToNext());
        }
        c.close();
    }


    public void initializeAdapter(){
        // The adapter receives the ListNews reference filled by makeNews.
        RVAdapterNews adapter = new RVAdapterNews(ListNews,getContext());
        rv.setAdapter(adapter);
    }
}
