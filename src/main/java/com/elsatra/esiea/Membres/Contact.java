/*
 * One contact link: its type index as text, a drawable name, and the link value.
 */
package com.elsatra.esiea.Membres;

class Contact {
    String id;
    String image;
    String donnee;

    Contact(String id, String image, String donnee) {
        this.id = id;
        this.image = image;
        this.donnee = donnee;
    }
}
