/*
 * Holds a name, a date string and a checked flag given at construction.
 */
package com.elsatra.esiea.CalendrierPromo;

class promo {


    String nom;
    String date;
    boolean check;

    promo(String nom, String date, boolean check){
        this.nom = nom;
        this.date = date;
        this.check = check;
    }
}
