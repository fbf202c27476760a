/*
 * Binds a list of News records to expandable RecyclerView rows and runs each row's actions.
 * onCreateViewHolder inflates row_listnews, and NewsViewHolder looks up its views once.
 * onBindViewHolder formats the two dates, loads the photo with Glide, fills the texts and sets the
 * expand, like, participate and calendar listeners. Like and participate taps store the new flag
 * through NewsManager, replace the list entry with a rebuilt News, start an activity with idnews
 * and add extras, then repaint from the replaced entry. The calendar button calls open(), whose
 * dialog hands off to a maps viewer or the system calendar's new-event screen.
 */
package com.elsatra.esiea.News;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elsatra.esiea.BDD_Manager.NewsManager;
import com.elsatra.esiea.R;
import com.elsatra.esiea.Utils.ExpandAndCollapseViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

class RVAdapterNews extends RecyclerView.Adapter<RVAdapterNews.NewsViewHolder> {

    private Context context;
    /**
     * Prefix for photo loads; each row's photoid is appended to it as-is, with no separator added
     * between them.
     */
    private String url = "https://news-images.example/images_news/";
    /**
     * Held by reference exactly as passed in; the listeners read it at click time and replace its
     * entries with set, so it is shared state for every row.
     */
    private ArrayList<News> newsdatas;
    /**
     * Milliseconds used both for the arrow rotation and for the expand and collapse of the details
     * layout, so the two animations keep the same length.
     */
    private static final int DURATION = 100;
    /**
     * Written only by the like handler's split, and kept between taps.
     */
    private String[] separated;

    /**
     * The stored context is what open() uses to build its dialog; onBindViewHolder uses a context
     * taken from the row's own views instead.
     */
    RVAdapterNews(ArrayList<News> news, Context context) {
        this.newsdatas = news;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public RVAdapterNews.NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved against it.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_listnews, viewGroup, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NewsViewHolder newsViewHolder, final int position) {


        final Context context = newsViewHolder.newsPhoto.getContext();

        Date datefin = new Date();
        Date datedebut = new Date();
        // The first format parses the stored form; the second renders it with French names, a
        // weekday, two-digit day, full month name and 24-hour time.
        SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.FRANCE);
        SimpleDateFormat mySimpleDateFormat2 = new SimpleDateFormat("EEEE dd MMMM HH:mm",
                Locale.FRANCE);
        try {
            // substring(0, 19) keeps exactly the 19 characters of yyyy-MM-ddTHH:mm:ss and drops
            // anything after the seconds; a shorter string throws StringIndexOutOfBoundsException,
            // which this catch does not handle.
            datefin = mySimpleDateFormat.parse(newsdatas.get(position).datefin.substring(0, 19));
        } catch (ParseException e) {
            // On a ParseException datefin keeps its new Date() value, so the row shows the current
            // moment rather than failing.
            e.printStackTrace();
        }
        String DateFin = mySimpleDateFormat2.format(datefin);
        try {
            // datedebut is parsed whole; DateFormat.parse(String) may stop before the end of the
            // text, so trailing characters after the pattern do not make it fail.
            datedebut = mySimpleDateFormat.parse(newsdatas.get(position).datedebut);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String DateDeb = mySimpleDateFormat2.format(datedebut);


        // Glide loads the image asynchronously into the recycled ImageView and replaces any
        // earlier request on that view.
        Glide.with(context).load(url +
                newsdatas.get(newsViewHolder.getAdapterPosition()).photoid).
                into(newsViewHolder.newsPhoto);
        newsViewHolder.newsDetails.setSelected(true);
        // Lets the description scroll inside its own bounds instead of growing the row.
        newsViewHolder.newsDetails.setMovementMethod(new ScrollingMovementMethod());
        // Every bind forces the details hidden, so a recycled holder never keeps another item's
        // expanded state; the click listener then decides by this visibility.
        newsViewHolder.layoutDetails.setVisibility(View.GONE);

        newsViewHolder.rvNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                    // Expanding turns the arrow from 0 to 180 degrees and also starts sendView
                    // with the item id and add "1", so each expand starts that activity again;
                    // collapsing only turns the arrow back.
                    if (View.GONE == newsViewHolder.layoutDetails.getVisibility()) {
                        newsViewHolder.imageViewExpand.startAnimation(rotate(0, 180));
                        ExpandAndCollapseViewUtil.expand(newsViewHolder.layoutDetails, DURATION);
                        Intent k = new Intent(context, sendView.class);
                        k.putExtra("idnews", newsdatas.get(newsViewHolder.getAdapterPosition()).id);
                        k.putExtra("add", "1");
                        context.startActivity(k);
                    } else if (newsViewHolder.layoutDetails.getVisibility() == View.VISIBLE) {
                        newsViewHolder.imageViewExpand.startAnimation(rotate(180, 0));
                        ExpandAndCollapseViewUtil.collapse(newsViewHolder.layoutDetails, DURATION);
                    }

            }
        });

        newsViewHolder.newsName.setText(newsdatas.get(newsViewHolder.getAdapterPosition()).newsName);
        newsViewHolder.newsDetails.setText(newsdatas.get(newsViewHolder.getAdapterPosition()).newsDescription);
        // Linkify.ALL makes web addresses, email addresses and phone numbers in the description
        // clickable.
        Linkify.addLinks(newsViewHolder.newsDetails, Linkify.ALL);
        newsViewHolder.asso.setText(newsdatas.get(newsViewHolder.getAdapterPosition()).nomasso);
        newsViewHolder.datedebut.setText(DateDeb);
        newsViewHolder.datefin.setText(DateFin);
        newsViewHolder.lieu.setText(newsdatas.get(newsViewHolder.getAdapterPosition()).lieu);

        newsViewHolder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // like acts as a 0/1 toggle: 0 means not yet liked, so this branch records a like
                // and the else branch removes one.
                if (newsdatas.get(newsViewHolder.getAdapterPosition()).like == 0) {


                    // The flag is written to the local store before the list entry is replaced and
                    // the activity is started.
                    NewsManager nm = new NewsManager(context);
                    nm.open();
                    nm.changeLike(newsdatas.get(newsViewHolder.getAdapterPosition()).id,1);
                    // News is rebuilt rather than edited: every field is copied in constructor
                    // order, and only nblikes (plus one) and the last argument, the like flag (set
                    // to 1), change.
                    newsdatas.set(position, new News(
                            newsdatas.get(newsViewHolder.getAdapterPosition()).newsName,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).photoid,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).newsDescription,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).nomasso,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).datedebut,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).datefin,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).lieu,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).containdate,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).nbvues,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).nblikes + 1,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).participate,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).id,
                            1));




                    // The activity gets the item id and add "1"; the removal branch sends the same
                    // id with "0".
                    Intent k = new Intent(context, sendLike.class);
                    k.putExtra("idnews", newsdatas.get(newsViewHolder.getAdapterPosition()).id);
                    k.putExtra("add", "1");
                    context.startActivity(k);

                } else {

                    NewsManager nm = new NewsManager(context);
                    nm.open();
                    // The result of parseInt is discarded, but a non-numeric first part still
                    // throws NumberFormatException here.
                    String nbvues = String.valueOf(newsdatas.get(newsViewHolder.getAdapterPosition()).nbvues);
                    separated = nbvues.split("9876");
                    Integer.parseInt(separated[0]);
                    nm.changeLike(newsdatas.get(newsViewHolder.getAdapterPosition()).id,0);
                    // Same rebuild as the like branch, but nblikes drops by one and the like flag
                    // becomes 0.
                    newsdatas.set(position, new News(
                            newsdatas.get(newsViewHolder.getAdapterPosition()).newsName,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).photoid,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).newsDescription,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).nomasso,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).datedebut,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).datefin,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).lieu,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).containdate,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).nbvues,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).nblikes - 1,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).participate,
                            newsdatas.get(newsViewHolder.getAdapterPosition()).id,
                            0));




                    Intent k = new Intent(context, sendLike.class);
                    k.putExtra("idnews", newsdatas.get(newsViewHolder.getAdapterPosition()).id);
                    k.putExtra("add", "0");
                    context.startActivity(k);
                }
                // Repaints from the replaced entry, not from the tapped state: nblikes 4 with like
                // 0 becomes 5 with the red icon after one tap, then 4 with the black icon after a
                // second tap.
                if (newsdatas.get(newsViewHolder.getAdapterPosition()).like != 0) {
                    newsViewHolder.like.setBackground(context.getResources().getDrawable(R.drawable.like_red));

                } else {
                    newsViewHolder.like.setBackground(context.getResources().getDrawable(R.drawable.like_black));

                }
                newsViewHolder.nblikes.setText(String.valueOf(newsdatas.get(newsViewHolder.getAdapterPosition()).nblikes));
            }
        });

        newsViewHolder.participate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // part carries the new participate flag out of the branches so that a single
                // rebuild below serves both cases.
                int part = 0;

                // Both branches store the flag through changeParticipate and start
                // sendParticipation with the item id; they differ only in 1 versus 0 and add "1"
                // versus "0".
                if (newsdatas.get(newsViewHolder.getAdapterPosition()).participate ==0) {

                    NewsManager nm = new NewsManager(context);
                    nm.open();
                    nm.changeParticipate(newsdatas.get(newsViewHolder.getAdapterPosition()).id,1);

                    Intent k = new Intent(context, sendParticipation.class);
                    k.putExtra("idnews", newsdatas.get(newsViewHolder.getAdapterPosition()).id);
                    k.putExtra("add", "1");
                    context.startActivity(k);
                    part = 1;

                } else {
                    NewsManager nm = new NewsManager(context);
                    nm.open();
                    nm.changeParticipate(newsdatas.get(newsViewHolder.getAdapterPosition()).id,0);
                    Intent k = new Intent(context, sendParticipation.class);
                    k.putExtra("idnews", newsdatas.get(newsViewHolder.getAdapterPosition()).id);
                    k.putExtra("add", "0");
                    context.startActivity(k);
                    part = 0;

                }
                // Only participate takes a new value here; nblikes and like are copied unchanged
                // from the current entry.
                newsdatas.set(position, new News(
                        newsdatas.get(newsViewHolder.getAdapterPosition()).newsName,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).photoid,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).newsDescription,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).nomasso,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).datedebut,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).datefin,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).lieu,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).containdate,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).nbvues,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).nblikes,
                        part,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).id,
                        newsdatas.get(newsViewHolder.getAdapterPosition()).like));

                // The label and its colour are read back from the replaced entry, so they always
                // match what was stored in the list.
                if (newsdatas.get(newsViewHolder.getAdapterPosition()).participate != 0) {
                    newsViewHolder.participate.setText("Vous participez");
                    newsViewHolder.participate.setTextColor(context.getResources().getColor(R.color.participate));

                } else {
                    newsViewHolder.participate.setText("Participer ?");
                    newsViewHolder.participate.setTextColor(context.getResources().getColor(R.color.black));

                }
            }
        });


        // Both branches of the like icon and the participate label must be set on every bind,
        // because a recycled holder still shows the previous item's state.
        if (newsdatas.get(newsViewHolder.getAdapterPosition()).like != 0) {
            newsViewHolder.like.setBackground(context.getResources().getDrawable(R.drawable.like_red));

        } else {
            newsViewHolder.like.setBackground(context.getResources().getDrawable(R.drawable.like_black));
        }

        if (newsdatas.get(newsViewHolder.getAdapterPosition()).participate != 0) {
            newsViewHolder.participate.setText("Vous participez");
            newsViewHolder.participate.setTextColor(context.getResources().getColor(R.color.participate));

        } else {
            newsViewHolder.participate.setText("Participer ?");
            newsViewHolder.participate.setTextColor(context.getResources().getColor(R.color.black));
        }
        newsViewHolder.nblikes.setText(String.valueOf(newsdatas.get(newsViewHolder.getAdapterPosition()).nblikes));
        // nbvues is shown by string concatenation with " vues" appended and is never incremented
        // in this adapter.
        newsViewHolder.nbvues.setText(newsdatas.get(newsViewHolder.getAdapterPosition()).nbvues + " vues");

        // containdate is compared with the string "1"; any other value hides the calendar button.
        if (newsdatas.get(position).containdate.equals("1")) {
            newsViewHolder.calendrier.setVisibility(View.VISIBLE);
        } else {
            newsViewHolder.calendrier.setVisibility(View.GONE);
        }


        newsViewHolder.calendrier.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position is read when the button is tapped rather than captured at bind
                // time.
                open(newsViewHolder.getAdapterPosition());
            }
        });

    }


    @Override
    public int getItemCount() {
        return newsdatas.size();
    }


    /**
     * The pivot is the view's centre (0.5 of its own width and height), and setFillAfter keeps the
     * final angle, so the arrow stays turned until the opposite rotation runs.
     */
    private Animation rotate(float from, float to) {
        Animation rotate = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setFillAfter(true);
        rotate.setDuration(DURATION);
        return rotate;
    }

    /**
     * Shows a dialog for the item at position, with the same date formatting as the row plus
     * buttons for maps and calendar; the listeners read newsdatas again when tapped.
     */
    public void open(final int position) {
        Date datefin = new Date();
        Date datedebut = new Date();
        final Dialog dialog = new Dialog(context,
                R.style.MyDialogTheme);

        dialog.setContentView(R.layout.dialogbox);

        // The window background is made transparent so only the dialogbox layout's own drawing
        // shows; the check is there because getWindow() can return null.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

        dialog.setTitle("titre");

        SimpleDateFormat mySimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                Locale.FRANCE);
        SimpleDateFormat mySimpleDateFormat2 = new SimpleDateFormat("EEEE dd MMMM HH:mm",
                Locale.FRANCE);
        // Same parsing rules as in onBindViewHolder: datefin is cut to 19 characters, and on a
        // ParseException either date falls back to the current moment.
        try {
            datefin = mySimpleDateFormat.parse(newsdatas.get(position).datefin.substring(0, 19));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String DateFin = mySimpleDateFormat2.format(datefin);
        try {
            datedebut = mySimpleDateFormat.parse(newsdatas.get(position).datedebut);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String DateDeb = mySimpleDateFormat2.format(datedebut);


        // These views come from dialogbox, so findViewById runs on the dialog and only after
        // setContentView.
        TextView titre = dialog.findViewById(R.id.titre);
        TextView textdeb = dialog.findViewById(R.id.textView_textdeb);
        TextView textfin = dialog.findViewById(R.id.textView_textfin);
        TextView textlieu = dialog.findViewById(R.id.textView_textlieu);
        titre.setText(newsdatas.get(position).newsName);
        textdeb.setText(DateDeb);
        textfin.setText(DateFin);
        textlieu.setText(newsdatas.get(position).lieu);
        ImageView maps = dialog.findViewById(R.id.imageView_maps);
        ImageView cal = dialog.findViewById(R.id.imageView_cal);


        maps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // lieu, encoded, is the free-text search query for the maps viewer.
                Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(newsdatas.get(position).lieu));
                // ACTION_VIEW with an http URI lets the system choose any installed app that
                // handles the link, such as a browser or a maps app.
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                context.startActivity(mapIntent);
            }
        });

        cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // datedebut has the yyyy-MM-dd'T'HH:mm:ss shape read for display: the date and the
                // time are split on the 'T', then on '-' and ':'.
                StringTokenizer tokensdeb = new StringTokenizer(newsdatas.get(position).datedebut, "T");
                // nextToken throws NoSuchElementException when the string has no 'T' or too few
                // parts, and nothing here catches it.
                String date = tokensdeb.nextToken();
                String heuredeb = tokensdeb.nextToken();

                tokensdeb = new StringTokenizer(date, "-");
                String annee = tokensdeb.nextToken();
                String mois = tokensdeb.nextToken();
                String jour = tokensdeb.nextToken();

                tokensdeb = new StringTokenizer(heuredeb, ":");
                String heuredebut = tokensdeb.nextToken();
                // Only hours and minutes are taken; the seconds token is left unread.
                String mindebut = tokensdeb.nextToken();


                // datefin has the same shape as datedebut.
                StringTokenizer tokensfin = new StringTokenizer(newsdatas.get(position).datefin, "T");
                date = tokensfin.nextToken();
                String heurefin = tokensfin.nextToken();

                tokensfin = new StringTokenizer(date, "-");
                String anneefin = tokensfin.nextToken();
                String moisfin = tokensfin.nextToken();
                String jourfin = tokensfin.nextToken();

                tokensfin = new StringTokenizer(heurefin, ":");
                String heurefinfin = tokensfin.nextToken();
                // The time token is split on ':' and only its first two parts are read, so
                // anything after the minutes is ignored.
                String minfin = tokensfin.nextToken();

                Calendar beginTime = Calendar.getInstance();
                // The month is reduced by one because Calendar months start at zero; a month token
                // of "03" becomes 2, which is Calendar.MARCH. Seconds and milliseconds are not
                // set, so they keep the values from getInstance().
                beginTime.set(Integer.parseInt(annee), Integer.parseInt(mois) - 1, Integer.parseInt(jour), Integer.parseInt(heuredebut), Integer.parseInt(mindebut));
                Calendar endTime = Calendar.getInstance();
                endTime.set(Integer.parseInt(anneefin), Integer.parseInt(moisfin) - 1, Integer.parseInt(jourfin), Integer.parseInt(heurefinfin), Integer.parseInt(minfin));
                // ACTION_INSERT on Events.CONTENT_URI opens the calendar's new-event screen
                // prefilled with begin and end times, title, description and location;
                // AVAILABILITY_BUSY marks the slot as busy.
                Intent intent = new Intent(Intent.ACTION_INSERT)
                        .setData(CalendarContract.Events.CONTENT_URI)
                        .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                        .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                        .putExtra(CalendarContract.Events.TITLE, newsdatas.get(position).newsName)
                        .putExtra(CalendarContract.Events.DESCRIPTION, newsdatas.get(position).newsDescription)
                        .putExtra(CalendarContract.Events.EVENT_LOCATION, newsdatas.get(position).lieu)
                        .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
                context.startActivity(intent);
            }
        });


        dialog.show();
    }

    /**
     * Looks up each row view once per holder, so binding only sets contents and listeners.
     */
    static class NewsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rvNews;
        TextView newsName;
        TextView newsDetails;
        ImageView newsPhoto;
        ViewGroup layoutDetails;
        TextView asso;
        TextView datedebut;
        ImageView like;
        TextView datefin;
        TextView lieu;
        TextView nblikes;
        TextView nbvues;
        ImageView imageViewExpand;
        LinearLayout calendrier;

        TextView participate;


        NewsViewHolder(View itemView) {
            super(itemView);
            AssetManager am = itemView.getContext().getAssets();
            // The font is loaded from assets each time a holder is created; createFromAsset throws
            // if the file is missing.
            final Typeface typeface = Typeface.createFromAsset(am, "Ubuntu-Regular.ttf");

            rvNews = itemView.findViewById(R.id.news);
            newsPhoto = itemView.findViewById(R.id.news_photo);
            newsName = itemView.findViewById(R.id.news_name);
            newsDetails = itemView.findViewById(R.id.news_details);
            layoutDetails = itemView.findViewById(R.id.layout_Details);
            asso = itemView.findViewById(R.id.news_asso);
            datedebut = itemView.findViewById(R.id.datedebut);
            datefin = itemView.findViewById(R.id.datefin);
            lieu = itemView.findViewById(R.id.lieu);
            nblikes = itemView.findViewById(R.id.nblikes);
            nbvues = itemView.findViewById(R.id.nbvues);
            imageViewExpand = itemView.findViewById(R.id.imageViewExpand);
            like = itemView.findViewById(R.id.favorite);
            calendrier = itemView.findViewById(R.id.calendrier);
            participate = itemView.findViewById(R.id.participate);


            // Sets the arrow's image once per holder; its turned or reset state then comes only
            // from the rotate animations.
            imageViewExpand.setImageResource(R.mipmap.more);
            newsName.setTypeface(typeface);
            newsDetails.setTypeface(typeface);
        }
    }
}
