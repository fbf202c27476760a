/*
 * Read-only holder of seven Strings for one dated entry: id, start, end, location, description,
 * promo and group, all set in the constructor.
 */
package com.elsatra.esiea.BDD;

public class BDD_ICAL {
    private String datedebut, datefin, description, location, promo, groupe, id;

    /**
     * location comes before description here, the reverse of the getter order; all seven are
     * Strings, so a swap compiles.
     */
    public BDD_ICAL(String id, String datedebut, String datefin, String location, String description, String promo, String groupe) {
        this.id = id;
        this.datedebut = datedebut;
        this.description = description;
        this.datefin = datefin;
        this.location = location;
        this.promo = promo;
        this.groupe = groupe;
    }


    //Getter
    public String getId() {
        return id;
    }

    public String getDatedebut() {
        return datedebut;
    }

    public String getDatefin() {
        return datefin;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public String getPromo() {
        return promo;
    }

    public String getGroupe() {
        return groupe;
    }
}
