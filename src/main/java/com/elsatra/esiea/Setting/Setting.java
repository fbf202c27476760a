/*
 * Plain data holder with an int id and four strings, each set once in the constructor.
 */
package com.elsatra.esiea.Setting;

class Setting {

    int id;
    String nom;
    String couleur;
    String check;
    String photo;



    Setting(String nom, String couleur, String check, String photo, int id){
        this.id=id;
        this.nom=nom;
        this.couleur=couleur;
        this.check=check;
        this.photo=photo;
    }
}
