/*
 * Holds one member: id, name, post, photo, an int association id and an int rank. Only id, photo
 * and asso can be changed after construction.
 */
package com.elsatra.esiea.BDD;

public class BDDMembres {
    private int id;
    private String nommembres, poste;
    private int asso;
    private int rang;
    private String photo;

    /**
     * photo comes fourth, before asso and rang, unlike the order of the field declarations.
     */
    public BDDMembres(int id, String nommembres, String poste, String photo, int asso, int rang) {
        this.id = id;
        this.nommembres = nommembres;
        this.poste = poste;
        this.photo = photo;
        this.asso = asso;
        this.rang = rang;
    }

    //Getter
    public int getId() {
        return id;
    }

    public String getNommembres() {
        return nommembres;
    }

    public String getPoste() {
        return poste;
    }

    public String getPhoto() {
        return photo;
    }

    public int getAsso() {
        return asso;
    }

    public int getRang() {
        return rang;
    }

    //Setter
    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setAsso(int asso) {
        this.asso = asso;
    }
}
