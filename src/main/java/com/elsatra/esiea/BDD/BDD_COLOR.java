package com.elsatra.esiea.BDD;

/**
 * Holds one named colour row, keyed by id, and has no setters.
 */
public class BDD_COLOR {
    private int id;
    private String nom, color;

    public BDD_COLOR(int id, String nom, String color) {
        this.id = id;
        this.nom = nom;
        this.color = color;
    }

    //Getter
    public int getId() {
        return id;
    }

    public String getNom() {
        return nom;
    }

    public String getColor() {
        return color;
    }
}
