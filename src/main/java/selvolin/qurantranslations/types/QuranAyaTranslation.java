/*
 * A plain holder that pairs a verse id with the verse text and its translation, all set once by
 * the constructor.
 */
package selvolin.qurantranslations.types;

public class QuranAyaTranslation {
    public int ayaid;
    public String ayaText;
    public String ayaTransaltion;

    public QuranAyaTranslation(int ayaid, String ayaText, String ayaTransaltion) {
        this.ayaid = ayaid;
        this.ayaText = ayaText;
        this.ayaTransaltion = ayaTransaltion;
    }
}
