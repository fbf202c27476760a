/*
 * Read-only holder for one news item, with its fourteen values set only through the constructor.
 * Names, dates, place, image name and association are kept as Strings, so no date parsing happens
 * here. View, like, participation and containDate counters or flags are ints.
 */
package com.elsatra.esiea.BDD;

public class BDDNews {
    private int id_basenews;
    private String nom_news, description_news, nomImage_news, datedebut_news, datefin_news, lieu_news, asso;
    private int campus, nbvues, nblike, participe, like;
    private int containDate;

    /**
     * asso comes fifth, between nomImage_news and the dates. The six trailing ints are campus,
     * nbvues, nblike, participe, like and containDate; any swap among them compiles without error.
     */
    public BDDNews(int id_basenews, String nom_news, String description_news, String nomImage_news, String asso, String datedebut_news, String datefin_news, String lieu_news, int campus, int nbvues, int nblike, int participe, int like, int containDate) {
        this.id_basenews = id_basenews;
        this.nom_news = nom_news;
        this.description_news = description_news;
        this.nomImage_news = nomImage_news;
        this.datedebut_news = datedebut_news;
        this.datefin_news = datefin_news;
        this.lieu_news = lieu_news;
        this.asso = asso;
        this.campus = campus;
        this.nbvues = nbvues;
        this.nblike = nblike;
        this.participe = participe;
        this.like = like;
        this.containDate = containDate;
    }

    public String getNom_news() {
        return nom_news;
    }

    public String getNomImage_news() {
        return nomImage_news;
    }

    public int getId_basenews() {
        return id_basenews;
    }

    public String getDescription_news() {
        return description_news;
    }

    public String getAsso() {
        return asso;
    }

    public String getDatedebut_news() {
        return datedebut_news;
    }

    public String getDatefin_news() {
        return datefin_news;
    }

    public String getLieu_news() {
        return lieu_news;
    }

    /**
     * The getter name is all lowercase after "get", unlike the containDate field, so look it up as
     * getcontaindate.
     */
    public int getcontaindate() {
        return containDate;
    }

    public int getCampus() {
        return campus;
    }

    public int getNbvues() {
        return nbvues;
    }

    public int getNblike() {
        return nblike;
    }

    public int getParticipe() {
        return participe;
    }

    public int getLike() {
        return like;
    }

}
