/*
 * Read-only pair of a group name and a promo, both Strings, fixed by the constructor.
 */
package com.elsatra.esiea.BDD;

public class BDD_GROUP {
    private String nomgroup, promo;

    public BDD_GROUP(String nomgroup, String promo) {
        this.nomgroup = nomgroup;
        this.promo = promo;
    }

    //Getter
    public String getNomgroup() {
        return nomgroup;
    }

    public String getPromo() {
        return promo;
    }
}
