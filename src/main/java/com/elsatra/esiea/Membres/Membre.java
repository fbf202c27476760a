/*
 * One member row: a name, a role and a photo file name to load.
 */
package com.elsatra.esiea.Membres;

class Membre {
    String name;
    String poste;
    String photo;

    Membre(String name, String poste, String photo) {
        this.name = name;
        this.poste = poste;
        this.photo = photo;
    }
}
