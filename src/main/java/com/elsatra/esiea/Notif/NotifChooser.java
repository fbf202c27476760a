/*
 * Reads the saved campus, walks every association row and keeps those that match it, merging each
 * with its stored notif row: a stored choice replaces the default, and a missing row is inserted.
 * ListNotif and the names list are filled in the same order, so list position i maps to ListNotif
 * entry i. Each tap writes the new choice back at once; the close button only finishes.
 */
package com.elsatra.esiea.Notif;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.elsatra.esiea.BDD.BDDNotif;
import com.elsatra.esiea.BDD_Manager.AssoManager;
import com.elsatra.esiea.BDD_Manager.NotifManager;
import com.elsatra.esiea.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the associations of the user's campus (all of them while no campus is saved, as on the
 * first launch) with a check box each. The choice of each association is kept in its notif row,
 * added ticked the first time the association is seen.
 */
public class NotifChooser extends AppCompatActivity {

    private List<BDDNotif> ListNotif = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif_chooser);
        // -1 when no campus has been saved, which turns off the campus filter below.
        final int CAMPUS = getSharedPreferences("ESIEASSOS", MODE_PRIVATE).getInt("campus", -1);

        final NotifManager notifManager = new NotifManager(this);
        notifManager.open();
        AssoManager assoManager = new AssoManager(this);
        assoManager.open();
        List<String> noms = new ArrayList<>();
        Cursor c = assoManager.getallAsso();
        if (c.moveToFirst()) {
            do {
                int idasso = c.getInt(c.getColumnIndex(AssoManager.KEY_IDASSO));
                int campusasso = c.getInt(c.getColumnIndex(AssoManager.KEY_CAMPUS));
                if (CAMPUS == -1 || campusasso == CAMPUS) {
                    String nomasso = c.getString(c.getColumnIndex(AssoManager.KEY_NOMASSO));
                    // Built with the default choice, which is kept only when no stored row exists.
                    BDDNotif notif = new BDDNotif(idasso, nomasso, 1, campusasso, CAMPUS, 0);
                    Cursor n = notifManager.getNotif(idasso);
                    // A stored row means the user already chose, so its select value wins and
                    // nothing is inserted.
                    if (n.moveToFirst()) {
                        notif.setSelect(n.getInt(n.getColumnIndex(NotifManager.KEY_SELECT)));
                    } else {
                        notifManager.addNotif(notif);
                    }
                    // Closed on each pass, since one cursor is opened per association.
                    n.close();
                    ListNotif.add(notif);
                    noms.add(nomasso);
                }
            } while (c.moveToNext());
        }
        c.close();

        final ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, noms));
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < ListNotif.size(); i++) {
            // Restores each saved choice into the list's checked state before any tap.
            list.setItemChecked(i, ListNotif.get(i).getSelect() == 1);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BDDNotif notif = ListNotif.get(position);
                // In multiple-choice mode the ListView toggles the item before calling this
                // listener, so isItemChecked already holds the new state.
                notif.setSelect(list.isItemChecked(position) ? 1 : 0);
                notifManager.modNotif(notif);
            }
        });

        findViewById(R.id.fermer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
