/*
 * Holds one association's fourteen values: id, name, colour string, email, photo, five social
 * handles, phone, icon, description and campus. The values go in through the constructor, and
 * every one has a getter. Only couleur, photo, campus and description can be changed afterwards.
 * The id, name, contact and social fields stay fixed for the object's life.
 */
package com.elsatra.esiea.BDD;

public class BDDAsso {
    /**
     * Taken from the constructor's id parameter and never settable afterwards.
     */
    private int idasso;
    private String nomasso, couleur, email, photo, facebook, twitter, instagram, snapchat, youtube;
    private String telephone, icone, description;
    private int campus;

    /**
     * Twelve of the fourteen arguments are Strings in a fixed order, nomasso through description,
     * so swapping two of them compiles silently; only id and campus are ints.
     */
    public BDDAsso(int id, String nomasso, String couleur, String email, String photo, String facebook,
                   String twitter, String instagram, String snapchat, String youtube, String telephone,
                   String icone, String description, int campus) {
        this.idasso = id;
        this.nomasso = nomasso;
        this.couleur = couleur;
        this.email = email;
        this.photo = photo;
        this.facebook = facebook;
        this.twitter = twitter;
        this.instagram = instagram;
        this.snapchat = snapchat;
        this.youtube = youtube;
        this.telephone = telephone;
        this.icone = icone;

        this.description = description;
        this.campus = campus;
    }

    // GETTER
    public int getIdasso() {
        return idasso;
    }

    public String getNomasso() {
        return nomasso;
    }

    public String getCouleur() {
        return couleur;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getIcone() {
        return icone;
    }

    /**
     * An int here, while AssoFragment reads the campus column as a String and parses it.
     */
    public int getCampus() {
        return campus;
    }

    public String getDescription() {
        return description;
    }

    // SETTER
    public void setCouleur(String couleur) {
        this.couleur = couleur;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setCampus(int campus) {
        this.campus = campus;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
