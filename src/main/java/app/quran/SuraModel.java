/*
 * Describes one sura's names, verse count and index, with a lookup over a list of suras.
 */
package app.quran;

import java.io.Serializable;
import java.util.ArrayList;

public class SuraModel implements Serializable {
	
	public String phienamEn, tenEn, soVerses, tenArap;
	public int index;
	
	public SuraModel() {
		this.phienamEn = new String();
		this.tenEn = new String();
		this.soVerses = new String();
		this.tenArap = new String();
		this.index = 0;
	}
	
	/**
	 * Scans by the index field, not list position, and returns null when nothing matches.
	 */
	public static SuraModel getSuraFromListByIndex(ArrayList<SuraModel> suraModels, int suraIndex) {
		for(SuraModel sura : suraModels) {
			if(sura.index == suraIndex)
				return sura;
		}
		
		return null;
	} 
}
