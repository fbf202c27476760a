/*
 * Read-only holder of six ints and three custom group Strings, all set only through the
 * constructor and read back through getters. No setters exist, so changing any value means
 * building a new object.
 */
package com.elsatra.esiea.BDD;

public class BDD_LASTSYNC {
    /**
     * The fields are declared in a different order from the constructor parameters, so build
     * objects from the constructor's order, not this line's.
     */
    private int id, lastsync, yourpromo, defaultPage, loadcalendar, loadgroup;
    /**
     * These follow the six ints in the constructor, in the order 1, 2, 3; a swap compiles, since
     * all three are Strings.
     */
    private String customgroupe1, customgroupe2, customgroupe3;

    /**
     * The order is id, defaultPage, lastsync, yourpromo, loadcalendar, loadgroup. These are all
     * ints, so swapped arguments compile.
     */
    public BDD_LASTSYNC(int id, int defaultPage, int lastsync, int yourpromo, int loadcalendar, int loadgroup, String customgroupe1, String customgroupe2, String customgroupe3) {
        this.id = id;
        this.defaultPage = defaultPage;
        this.lastsync = lastsync;
        this.yourpromo = yourpromo;
        this.loadcalendar = loadcalendar;
        this.loadgroup = loadgroup;
        this.customgroupe1 = customgroupe1;
        this.customgroupe2 = customgroupe2;
        this.customgroupe3 = customgroupe3;
    }

    //Getter
    public int getId() {
        return id;
    }

    public int getDefaultPage() {
        return defaultPage;
    }

    public int getLastsync() {
        return lastsync;
    }

    public int getYourpromo() {
        return yourpromo;
    }

    public int getLoadcalendar() {
        return loadcalendar;
    }

    public int getLoadgroup() {
        return loadgroup;
    }

    public String getCustomgroupe1() {
        return customgroupe1;
    }

    public String getCustomgroupe2() {
        return customgroupe2;
    }

    public String getCustomgroupe3() {
        return customgroupe3;
    }
}
