/*
 * Holds an id, an association name and four ints (select, CAMPUS_ASSO, CAMPUS and version). Every
 * field has a getter and a setter, so the object can be changed fully after construction.
 */
package com.elsatra.esiea.BDD;

public class BDDNotif {
    private int id;
    private String nomasso;
    private int select;
    private int CAMPUS_ASSO;
    private int CAMPUS;
    private int version;

    /**
     * CAMPUS_ASSO comes before CAMPUS and both are ints, so swapping them compiles silently; the
     * getters keep the upper-case names.
     */
    public BDDNotif(int id, String nomasso, int select, int CAMPUS_ASSO, int CAMPUS, int version) {
        this.id = id;
        this.nomasso = nomasso;
        this.select = select;
        this.CAMPUS_ASSO = CAMPUS_ASSO;
        this.CAMPUS = CAMPUS;
        this.version = version;
    }

    //Getter
    public int getId() {
        return id;
    }

    public String getNomasso() {
        return nomasso;
    }

    public int getSelect() {
        return select;
    }

    public int getCAMPUS_ASSO() {
        return CAMPUS_ASSO;
    }

    public int getCAMPUS() {
        return CAMPUS;
    }

    public int getVersion() {
        return version;
    }

    //Setter
    public void setId(int id) {
        this.id = id;
    }

    public void setNomasso(String nomasso) {
        this.nomasso = nomasso;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setCAMPUS_ASSO(int CAMPUS_ASSO) {
        this.CAMPUS_ASSO = CAMPUS_ASSO;
    }

    public void setCAMPUS(int CAMPUS) {
        this.CAMPUS = CAMPUS;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
