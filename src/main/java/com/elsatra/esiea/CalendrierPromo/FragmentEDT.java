/*
 * Shows a promo's timetable in a WeekView, built from calendar rows read through IcalManager.
 * onCreate reads the saved promo name and groups from the "ESIEASSOS" preferences, picks the
 * displayed promo by the "promo" argument index, and moves the start day past a weekend.
 * onCreateView wires the previous/next buttons and a scroll listener, which all store the first
 * visible day in HomeActivity and refresh the date label from it. The month loader set in
 * setupWeekview keeps rows whose start month matches, parses each description into title, teacher,
 * other lines and type, filters by group and by an id prefix, and builds coloured events. Clicking
 * or long-pressing an event opens a dialog that splits the event name back into those lines.
 */
package com.elsatra.esiea.CalendrierPromo;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.elsatra.esiea.BDD_Manager.GroupManager;
import com.elsatra.esiea.BDD_Manager.IcalManager;
import com.elsatra.esiea.HomeActivity;
import com.elsatra.esiea.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class FragmentEDT extends Fragment implements MonthLoader.MonthChangeListener, WeekView.EventClickListener, WeekView.EventLongPressListener, WeekView.ScrollListener {
    /**
     * Starts as a fixed name, which CustomPromo copies in onCreate; it is then replaced by
     * ListPromos[idPROMO] and used as the key of every calendar query.
     */
    String PROMO = "1A_LAVAL";
    String DefaultPROMO;
    String CustomPromo= "";
    /**
     * Scratch values recomputed for each course row in the month loader; they carry nothing from
     * one row to the next.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat dateFormatGmt;
    String datecomp;
    String datecomp1;
    /**
     * Hour offset of the device zone from GMT at the course start, kept in 0..23 and added to the
     * stored hours.
     */
    int gmt;
    String groupe1 ="";
    String groupe2 ="";
    String groupe3 ="";
    ImageButton retour;
    ImageButton suivant;
    TextView date;
    String[] ListPromos;
    /**
     * Ten colours indexed by getcolor; index 9 is the fallback for unlisted course codes.
     */
    String[] coloredt = {"#d16453","#4d9ed6","#e4a570","#f49550","#d47530","#87c074","#999999","#d8c524","#be94bf","#b5b5b5",};
    /**
     * First 20 characters of each course id already turned into an event; cleared at the start of
     * each month load so a course is added once per load.
     */
    ArrayList<String> ListIdCours = new ArrayList<>();
    /**
     * cal is the day the view opens on; cal2 is refreshed from HomeActivity's current date each
     * time the header label is redrawn.
     */
    Calendar cal = Calendar.getInstance();
    Calendar cal2 = Calendar.getInstance();
    SimpleDateFormat sdf = new SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault());
    SimpleDateFormat todaydate = new SimpleDateFormat("EEEE d MMM", Locale.getDefault());
    /**
     * Parses 14-digit stamps such as "yyyyMMddHHmmss" in the device's default zone.
     */
    SimpleDateFormat startformat = new SimpleDateFormat("yyyyMMddHHmmss");
    int idPROMO;
    int getprof;
    Date Datedebut;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the hosting activity is a HomeActivity; any other host makes the cast throw.
        HomeActivity activity = (HomeActivity) getActivity();
        activity.renameActionBar("EDT");
        SharedPreferences preferences = this.getContext().getSharedPreferences("ESIEASSOS",Context.MODE_PRIVATE);
        // Missing keys give "1A LAVAL" and empty groups; an empty group never matches, since
        // StringTokenizer never returns an empty token.
        DefaultPROMO = preferences.getString("namePromo", "1A LAVAL");
        groupe1 = preferences.getString("groupe1", "");
        groupe2 = preferences.getString("groupe2", "");
        groupe3 = preferences.getString("groupe3", "");
        CustomPromo = PROMO;
        GroupManager groupManager = new GroupManager(getContext());
        groupManager.open();
        ListPromos = groupManager.getallpromo();
        Bundle bundle = this.getArguments();
        // Without arguments idPROMO stays 0, so the first promo returned is shown; an index past
        // the array's end throws.
        if (bundle != null) {
            idPROMO = bundle.getInt("promo");
        }
        PROMO = ListPromos[idPROMO];
        //Récupere le jour actuel
        cal.setTime(((HomeActivity) getActivity()).getcurrentdate());
        // Tests the first three letters of the full day name, which read "sam" and "dim" when the
        // default locale spells days in French. Saturday moves to Sunday, then the second test
        // moves it on to Monday; Sunday moves to Monday.
        if (sdf.format(cal.getTime()).substring(0,3).equals("sam")){
            cal.add(Calendar.DATE, 1);
        }
        if (sdf.format(cal.getTime()).substring(0,3).equals("dim")){
            cal.add(Calendar.DATE, 1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_semaine, container, false);
        // mWeekView must be set here, before setupWeekview, which does nothing while it is null.
        retour = view.findViewById(R.id.retour);
        suivant = view.findViewById(R.id.suivant);
        mWeekView = view.findViewById(R.id.weekView);
        date = view.findViewById(R.id.date);
        cal2.setTime(((HomeActivity) getActivity()).getcurrentdate());
        date.setText(todaydate.format(cal2.getTime()));
        mWeekView.setEventCornerRadius(25);
        mWeekView.setXScrollingSpeed(1.0f);
        // Opens on the weekday chosen in onCreate, scrolled to 8 o'clock.
        mWeekView.goToDate(cal);
        mWeekView.goToHour(8);

        retour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Steps back one day: goes to the current first visible day, then one day earlier,
                // scrolling to 8 o'clock each time. It then stores the new first visible day in
                // HomeActivity and redraws the label from it, so a Wednesday start becomes
                // Tuesday.
                Calendar cal1 = mWeekView.getFirstVisibleDay();
                mWeekView.goToDate(cal1);
                mWeekView.goToHour(8);
                cal1.add(Calendar.DATE, -1);
                mWeekView.goToDate(cal1);
                mWeekView.goToHour(8);
                ((HomeActivity) getActivity()).changecurrentdate(mWeekView.getFirstVisibleDay().getTime());
                cal2.setTime(((HomeActivity) getActivity()).getcurrentdate());
                date.setText(todaydate.format(cal2.getTime()));
            }
        });
        // Same as the back button, one day forward.
        suivant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal1 = mWeekView.getFirstVisibleDay();
                mWeekView.goToDate(cal1);
                mWeekView.goToHour(8);
                cal1.add(Calendar.DATE, 1);
                mWeekView.goToDate(cal1);
                mWeekView.goToHour(8);
                ((HomeActivity) getActivity()).changecurrentdate(mWeekView.getFirstVisibleDay().getTime());
                cal2.setTime(((HomeActivity) getActivity()).getcurrentdate());
                date.setText(todaydate.format(cal2.getTime()));
            }
        });

        setupWeekview();

        // Swiping keeps HomeActivity's date and the label in step, the same way the buttons do.
        mWeekView.setScrollListener(new WeekView.ScrollListener() {
            @Override
            public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay) {
                ((HomeActivity) getActivity()).changecurrentdate(mWeekView.getFirstVisibleDay().getTime());
                cal2.setTime(((HomeActivity) getActivity()).getcurrentdate());
                date.setText(todaydate.format(cal2.getTime()));
            }
        });


        return view;
    }

    private WeekView mWeekView;

    private void setupWeekview() {
        if (mWeekView != null) {
            // Called by WeekView for each month it needs; it scans every row of the promo, not
            // only that month's rows.
            mWeekView.setMonthChangeListener(new MonthLoader.MonthChangeListener() {
                @Override
                public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {


                    List<WeekViewEvent> res = new ArrayList<>();
                    ListIdCours.clear();
                    // A new manager is opened on every month load; the cursor is closed once the
                    // scan ends.
                    IcalManager bddManager = new IcalManager(getContext());
                    bddManager.open();

                    Cursor cursor = bddManager.getcalpromo(PROMO);
                    if (cursor.moveToFirst()) {
                        String prof = "";
                        do {

                            String datedebutmonth, monthcut;

                            String nameCours = "";
                            datedebutmonth = cursor.getString(cursor.getColumnIndex("datedebut"));
                            // Digits 5–6 of the start stamp give the month, so "03" parses to 3
                            // and is compared with newMonth. newYear is not compared, so rows from
                            // the same month of any year pass.
                            monthcut = datedebutmonth.substring(4, 6);


                            if (newMonth == Integer.parseInt(monthcut)) {


                                //On va commencer a récuperer les champs, et les mettres en place dans le weekview
                                String id = cursor.getString(cursor.getColumnIndex("id"));
                                String datedebut = cursor.getString(cursor.getColumnIndex("datedebut"));
                                String datefin = cursor.getString(cursor.getColumnIndex("datefin"));
                                String descript = cursor.getString(cursor.getColumnIndex("description"));
                                String lieu = cursor.getString(cursor.getColumnIndex("location"));
                                String Groupe = cursor.getString(cursor.getColumnIndex("groupe"));




                                // If parsing fails, Datedebut stays at the current time and the
                                // offset is taken for that moment.
                                Datedebut = new Date();
                                try {
                                    Datedebut = startformat.parse(datedebut);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                //Décalage horaire local par rapport à GMT
                                dateFormatGmt = new SimpleDateFormat("HH");
                                dateFormatGmt.setTimeZone(TimeZone.getTimeZone("GMT"));

                                dateFormat = new SimpleDateFormat("HH");
                                datecomp = dateFormatGmt.format(Datedebut);
                                datecomp1 = dateFormat.format(Datedebut);
                                // Both formats print the same instant's hour, local and GMT. For
                                // example, local "12" and GMT "10" give 2. Local "00" and GMT "23"
                                // give -23, and (24 - 23) % 24 = 1, so the modulo handles a date
                                // line between the two.
                                gmt = Integer.valueOf(datecomp1) - Integer.valueOf(datecomp);
                                gmt = (24 + gmt) % 24;


                                // Hour is the stamp hour plus gmt; a lenient Calendar carries 24
                                // or more into the next day. Seconds and milliseconds keep the
                                // values from getInstance.
                                Calendar startTime = Calendar.getInstance();
                                startTime.set(Calendar.YEAR, Integer.parseInt(datedebut.substring(0, 4)));
                                startTime.set(Calendar.MONTH, Integer.parseInt(datedebut.substring(4, 6)) - 1);
                                startTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datedebut.substring(6, 8)));
                                startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(datedebut.substring(8, 10)) + gmt);
                                startTime.set(Calendar.MINUTE, Integer.parseInt(datedebut.substring(10, 12)));

                                // Cloned so fields not set below match startTime; the end hour
                                // gets the same gmt shift.
                                Calendar endTime = (Calendar) startTime.clone();
                                endTime.set(Calendar.YEAR, Integer.parseInt(datefin.substring(0, 4)));
                                endTime.set(Calendar.MONTH, Integer.parseInt(datefin.substring(4, 6)) - 1);
                                endTime.set(Calendar.DAY_OF_MONTH, Integer.parseInt(datefin.substring(6, 8)));
                                endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(datefin.substring(8, 10)) + gmt);
                                endTime.set(Calendar.MINUTE, Integer.parseInt(datefin.substring(10, 12)));


                                // Splits at backslashes; text written with "\n" escapes leaves
                                // each later token starting with "n", which substring(1) drops.
                                StringTokenizer stdescrpt = new StringTokenizer(descript, "\\");

                                nameCours = stdescrpt.nextToken();
                                // A first token shorter than 7 characters makes substring throw.
                                String ptName = nameCours.substring(0, 7);
                                String cName = "";
                                String TYNAME = "";
                                // A first token starting with "Annulat" is kept in the type line,
                                // and the next token, without the "n" of its "\n", becomes the one tested.
                                if (ptName.equals("Annulat"))
                                {
                                    TYNAME = nameCours + " ";
                                    nameCours = stdescrpt.nextToken().substring(1);
                                    ptName = nameCours.substring(0, 7);
                                }
                                // Tokens before the one starting with "Matière" are joined into
                                // cName; that token stays in nameCours as the title. Tokens of 7
                                // characters or fewer keep the previous ptName. If no such token
                                // exists, nextToken throws.
                                while (!ptName.equals("Matière"))
                                {
                                    cName = cName + nameCours;
                                    nameCours = stdescrpt.nextToken();
                                    nameCours = nameCours.substring(1);
                                    if (nameCours.length() > 7)
                                        ptName = nameCours.substring(0, 7);
                                }

                                prof = "";

                                // Stops with one token left, so the last token is never read as a
                                // field.
                                while (stdescrpt.countTokens() > 1)
                                {
                                    String champ = stdescrpt.nextToken();
                                    if (champ.length() > 4)
                                    {
                                        //Chaques champs à une taille précise pour chaque catégorie
                                        if (champ.substring(0, 4).equals("nEns")) {
                                            getprof = 1;
                                            prof = champ.substring(1);
                                            do {
                                                champ = stdescrpt.nextToken();
                                                if (champ.substring(0, 1).equals(",")) {
                                                    prof = prof + champ;
                                                } else {
                                                    getprof = 0;
                                                }
                                            }
                                            while (getprof == 1);
                                        }
                                        if (champ.length() > 4) {

                                            // For both prefixes, the text after the first 8
                                            // characters is appended to TYNAME with a trailing
                                            // space.
                                            if (champ.substring(0, 4).equals("nMém")) {
                                                TYNAME = TYNAME + champ.substring(8) + " ";
                                            }
                                            if (champ.substring(0, 4).equals("nTyp")) {
                                                TYNAME = TYNAME + champ.substring(8) + " ";
                                            }
                                        }

                                    }
                                }

                                // Four lines (title, teacher, cName, TYNAME) that open() splits
                                // back at "\n". With an empty TYNAME the name ends in " \n\n", so
                                // only three tokens come back.
                                String stname = nameCours + " \n" + prof + " \n" + cName + " \n" + TYNAME + "\n";


                                //On enleve les doublons des groupes , on garde seulement les groupes qui nous concernes
                                if (Groupe.equals("")) {
                                    if (!ListIdCours.contains(id.substring(0, 20))) {
                                        WeekViewEvent wve = createEvent(stname, startTime, endTime, lieu, nameCours);
                                        res.add(wve);

                                        ListIdCours.add(id.substring(0, 20));
                                    }
                                } else if (DefaultPROMO.equals(PROMO) && (!groupe1.equals("") || !groupe2.equals("") || !groupe3.equals(""))) {

                                    // Example: Groupe "G1,G2" with groupe2 "G2" sets afficher to
                                    // 1, so the course is added.
                                    StringTokenizer st = new StringTokenizer(Groupe, ",");
                                    int afficher = 0;
                                    while (st.countTokens() > 0) {
                                        String valgroup = st.nextToken();
                                        if (valgroup.equals(groupe1) || valgroup.equals(groupe2) || valgroup.equals(groupe3)) {
                                            afficher = 1;
                                        }

                                    }
                                    if (afficher != 0) {
                                        if (!ListIdCours.contains(id.substring(0, 20))) {
                                            WeekViewEvent wve = createEvent(stname, startTime, endTime, lieu, nameCours);
                                            res.add(wve);
                                            ListIdCours.add(id.substring(0, 20));
                                        }
                                    }
                                } else {


                                    if (!ListIdCours.contains(id.substring(0, 20))) {
                                        WeekViewEvent wve = createEvent(stname, startTime, endTime, lieu, nameCours);
                                        res.add(wve);
                                        ListIdCours.add(id.substring(0, 20));
                                    }
                                }
                            }
                        } while (cursor.moveToNext());

                    }
                    cursor.close();

                    return res;
                }
            });

            //Affiche informations pour l'évent

            mWeekView.setOnEventClickListener(new WeekView.EventClickListener() {
                @Override
                public void onEventClick(WeekViewEvent event, RectF eventRect) {
                    // Click and long press both open the same details dialog.
                    open(event.getName(), event.getLocation(), event.getStartTime(), event.getEndTime());
                }
            });

            //  Affiche informations pour l'évent

            mWeekView.setEventLongPressListener(new WeekView.EventLongPressListener() {
                @Override
                public void onEventLongPress(WeekViewEvent event, RectF eventRect) {
                    // Same dialog as a click, built from the event's name, location and times.
                    open(event.getName(), event.getLocation(), event.getStartTime(), event.getEndTime());
                }
            });
        }
    }
    //Fonction pour charger les cours dans le WeekView
    public WeekViewEvent createEvent(String name, Calendar startTime, Calendar endTime, String lieu, String nameCours) {


        // Every event gets id 1. The colour is set only when nameCours is longer than 16
        // characters, from characters 10–12; otherwise WeekView's default colour stays.
        WeekViewEvent event = new WeekViewEvent(1, name, startTime, endTime);
        event.setLocation(lieu);
        if (nameCours.length() > 16) {
            event.setColor(Color.parseColor(getcolor(nameCours.substring(10, 13))));
        }
        return event;
    }
    //Permet la gestion des couleurs
    String getcolor(String cours) {
        String couleur;
        if (cours.equals("LAN") || cours.equals("LV1")) {
            couleur = coloredt[0];
        } else if (cours.equals("INF") || cours.equals("PIN") || cours.equals("ADM") || cours.equals("PRG") || cours.equals("ALG")) {
            couleur = coloredt[1];
        } else if (cours.equals("LAB")) {
            couleur = coloredt[2];
        } else if (cours.equals("ELE") || cours.equals("SYS")) {
            couleur = coloredt[3];
        } else if (cours.equals("SIG")) {
            couleur = coloredt[4];
        } else if (cours.equals("MAT") || cours.equals("MOD")) {
            couleur = coloredt[5];
        } else if (cours.equals("PLU") || cours.equals("PFH")) {
            couleur = coloredt[6];
        } else if (cours.equals("PHY")) {
            couleur = coloredt[7];
        } else if (cours.equals("ENT") || cours.equals("COM")) {
            couleur = coloredt[8];
        } else {
            couleur = coloredt[9];
        }
        return couleur;
    }
    //Permet l'affichage des informations
    public void open(String name, String loc, Calendar dateD, Calendar dateF) {
        // Built from dialogcal with MyDialogTheme; the window background is made transparent below
        // when a window exists.
        Dialog dialog = new Dialog(this.getContext(), R.style.MyDialogTheme);
        dialog.setContentView(R.layout.dialogcal);
        TextView typecours = dialog.findViewById(R.id.type);
        TextView titrecours = dialog.findViewById(R.id.titre);
        TextView lheure = dialog.findViewById(R.id.heure);

        TextView sprof = dialog.findViewById(R.id.prof);
        TextView llocation = dialog.findViewById(R.id.salle);
        TextView groupe = dialog.findViewById(R.id.groupe);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        int StartAP = dateD.get(Calendar.AM_PM);
        int EndAP = dateF.get(Calendar.AM_PM);
        String Minutestart = String.valueOf(dateD.get(Calendar.MINUTE));
        String MinuteEnd = String.valueOf(dateF.get(Calendar.MINUTE));
        if (Minutestart.length() == 1) {
            Minutestart = "0" + Minutestart;
        }
        if (MinuteEnd.length() == 1) {
            MinuteEnd = "0" + MinuteEnd;
        }
        // HOUR plus AM_PM * 12 gives the 0..23 hour. Example: 14:05 has HOUR 2 and PM 1, so 2 + 12
        // = 14. A one-digit minute is padded with a zero, so 0 reads "00" and 5 reads "05".
        String starttime = String.valueOf(dateD.get(Calendar.HOUR) + StartAP * 12) + ":" + Minutestart;
        String endtime = String.valueOf(dateF.get(Calendar.HOUR) + EndAP * 12) + ":" + MinuteEnd;
        // Needs at least three lines, or nextToken throws; the fourth line, the type, is optional.
        StringTokenizer st = new StringTokenizer(name, "\n");

        String titrecrs = st.nextToken();
        String proffs = st.nextToken();
        String groups = st.nextToken();
        String typecrs = "";
        // With only three lines the type view is hidden, as happens when TYNAME was empty.
        if (st.countTokens() > 0) {
            typecrs = st.nextToken();
        } else {
            typecours.setVisibility(View.GONE);
        }


        //Récupérer les champs de la description pour leur donner des informations
        titrecours.setText(titrecrs);
        sprof.setText(proffs);
        groupe.setText(groups);
        typecours.setText(typecrs);
        llocation.setText("Salle : " + loc);
        lheure.setText("Horaire : " + starttime + "  -  " + endtime);

        dialog.show();
    }

    /**
     * The listeners set on mWeekView are the anonymous objects in onCreateView and setupWeekview,
     * not this fragment.
     */
    @Override
    public void onFirstVisibleDayChanged(Calendar newFirstVisibleDay, Calendar oldFirstVisibleDay) {
    }

    @Override
    public void onEventClick(WeekViewEvent event, RectF eventRect) {
    }

    @Override
    public void onEventLongPress(WeekViewEvent event, RectF eventRect) {

    }

    @Override
    public List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        return null;
    }


}
