/*
 * Four-string record for one association row, filled by AssoFragment from a cursor and read by
 * RVAdapterAsso.
 */
package com.elsatra.esiea.Association;

class Asso {

    String nomasso, idasso, couleur, photo;

    Asso(String idasso, String nomasso, String couleur, String photo) {
        this.nomasso = nomasso;
        this.idasso = idasso;
        this.couleur = couleur;
        this.photo = photo;
    }
}
