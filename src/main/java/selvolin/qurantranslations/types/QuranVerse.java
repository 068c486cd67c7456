/*
 * A plain data holder for one verse, with its sura's names and an optional favourite id, filled by
 * one of three constructors.
 */
package selvolin.qurantranslations.types;

public class QuranVerse {
    public int suraID;
    public int versID;
    public String versText;
    public String suraName;
    public String suraNameOtherLanguage;
    public int favouriteID;

    /**
     * favouriteID keeps its default of zero here, so code that reads it must use the six-argument
     * form.
     */
    public QuranVerse(String versText, String suraName, String suraNameOtherLanguage, int suraID, int versID) {
        this.suraID = suraID;
        this.versID = versID;
        this.versText = versText;
        this.suraName = suraName;
        this.suraNameOtherLanguage = suraNameOtherLanguage;
    }

    /**
     * This is the same order as the five-argument form, with favouriteID added at the end.
     */
    public QuranVerse(String versText, String suraName, String suraNameOtherLanguage, int suraID, int versID,int favouriteID) {
        this.suraID = suraID;
        this.versID = versID;
        this.versText = versText;
        this.suraName = suraName;
        this.suraNameOtherLanguage = suraNameOtherLanguage;
        this.favouriteID=favouriteID;
    }

    /**
     * Here the verse id comes before the sura id, the reverse of the other constructors. The text
     * fields stay null.
     */
    public QuranVerse(int versID, int suraID) {
        this.versID = versID;
        this.suraID = suraID;
    }
}
