package com.galvivia.hisnulmuslim.model;

/**
 * One row of the `dua` table: its id, the favourite flag, the Arabic text, the translation and
 * the reference.
 */
public class Dua {
    public int id;
    public boolean fav;
    public String ar;
    public String en;
    public String ref;

    public Dua(int id, boolean fav, String ar, String en, String ref) {
        this.id = id;
        this.fav = fav;
        this.ar = ar;
        this.en = en;
        this.ref = ref;
    }
}
