/*
 * Read-only holder for one partnership entry: id, name, description, image name, association and
 * campus, all set only in the constructor.
 */
package com.elsatra.esiea.BDD;

public class BDDPartenariat {

    private int id_partenariat;
    private String nom_partenariat, description_partenariat, image_partenariat, asso;
    private int campus;

    /**
     * asso is a String here, as in BDDNews, while BDDMembres keeps its association as an int.
     */
    public BDDPartenariat(int id_partenariat, String nom_partenariat, String description_partenariat, String image_partenariat, String asso, int campus) {
        this.id_partenariat = id_partenariat;
        this.nom_partenariat = nom_partenariat;
        this.description_partenariat = description_partenariat;
        this.image_partenariat = image_partenariat;
        this.asso = asso;
        this.campus = campus;
    }

    public int getId_partenariat() {
        return id_partenariat;
    }

    public String getDescription_partenariat() {
        return description_partenariat;
    }

    public String getNom_partenariat() {
        return nom_partenariat;
    }

    public String getImage_partenariat() {
        return image_partenariat;
    }

    public int getCampus() {
        return campus;
    }

    public String getAsso() {
        return asso;
    }
}
