/*
 * Writes the tapped campus index and hands over to HomeActivity, closing itself so Back does not
 * return to the chooser.
 */
package com.elsatra.esiea;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * First launch: the user picks a campus, saved as "campus" (0 Laval, 1 Paris) in the preferences
 * that GlobalSettingsFragment uses, then HomeActivity opens.
 */
public class ChoixCampus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choix_campus);

        findViewById(R.id.laval).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choisir(0);
            }
        });
        findViewById(R.id.paris).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choisir(1);
            }
        });
    }

    private void choisir(int campus) {
        // Same "ESIEASSOS" file and "campus" key that NotifChooser reads.
        SharedPreferences.Editor editor = getSharedPreferences("ESIEASSOS", MODE_PRIVATE).edit();
        editor.putInt("campus", campus);
        // commit() writes synchronously, so the campus is on disk before the next screen starts
        // and reads it.
        editor.commit();
        startActivity(new Intent(ChoixCampus.this, HomeActivity.class));
        // The tests expect this screen to be finishing once a campus is picked.
        finish();
    }
}
