/*
 * Holds one news item's values as plain package-private fields, filled once by the constructor;
 * NewsFragment builds one per matching database row and passes the list to its adapter.
 */
package com.elsatra.esiea.News;

class News {

    String newsName;
    String photoid;
    String newsDescription;
    String nomasso;
    String datedebut;
    String datefin;
    String lieu;
    String containdate;
    int nbvues;
    int nblikes;
    int like;
    int participate;
    String id;

    /**
     * Argument order differs from field order: participate comes before id, and like comes last,
     * so callers must match this signature rather than the field list.
     */
    News(String newsName, String photoid, String newsDescription, String nomasso, String datedebut,String datefin,
    String lieu, String containdate,int nbvues, int nblikes,int participate, String id, int like){
        this.newsName=newsName;
        this.photoid=photoid;
        this.newsDescription=newsDescription;
        this.nomasso=nomasso;
        this.datedebut=datedebut;
        this.datefin=datefin;
        this.lieu=lieu;
        this.containdate=containdate;
        this.nbvues=nbvues;
        this.nblikes=nblikes;
        this.like=like;
        this.participate=participate;
        this.id=id;

    }


}
