/*
 * A plain data holder for one sura: its id, its two names, place, verse count and joza.
 */
package selvolin.qurantranslations.types;

public class QuranSora {
    public int joza;
    public int place;
    public int soraID;
    public String soraName;
    public String soraNameOhterLanguage;
    public int ayacount;

    /**
     * The argument order differs from the field order: soraID comes first and joza last, so
     * callers must match this order and not the field layout.
     */
    public QuranSora(int soraID, String soraName, String soraNameOhterLanguage, int place, int ayacount, int joza) {
        this.soraID = soraID;
        this.soraName = soraName;
        this.soraNameOhterLanguage = soraNameOhterLanguage;
        this.place = place;
        this.ayacount = ayacount;
        this.joza = joza;
    }

    /**
     * This short form keeps both names null, and place and ayacount zero.
     */
    public QuranSora(int joza, int soraID) {
        this.joza = joza;
        this.soraID = soraID;
    }
}
