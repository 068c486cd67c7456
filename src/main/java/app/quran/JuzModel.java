/*
 * Serializable record of a juz start: sura, aya and sura names.
 */
package app.quran;

import java.io.Serializable;

public class JuzModel implements Serializable {
	public String suraPhienamEn = new String(), suraTenArap = new String();
	public int indexSura = 0, indexStartAya = 0;
}
