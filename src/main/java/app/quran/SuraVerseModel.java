/*
 * Represents one verse with its sura names, Arabic text, transliteration and translation, plus a
 * bookmark flag, and builds share and copy text from it. Share text looks up the sura in the
 * shared QuranCommonResources.suras list by indexSura, and copy text extends the share text.
 * Bookmark state is checked against a list by matching sura and verse numbers.
 */
package app.quran;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

public class SuraVerseModel implements Serializable {

	public int indexAya = 0;
	/**
	 * -1 marks a verse not yet tied to a sura; getTextShare needs a real index here.
	 */
	public int indexSura = -1;
	
	public String suraPhienamEn, suraTenArap, ndArap, ndPhienamEn, ndDich;
	public boolean isBookmarked = false;
	
	public SuraVerseModel() {
		this.suraPhienamEn = new String();
		this.suraTenArap = new String();
		this.ndArap = new String();
		this.ndPhienamEn = new String();
		this.ndDich = new String();
		this.indexAya = 0;
		this.indexSura = -1;
		this.isBookmarked = false;
	}
	
	/**
	 * Appends the Arabic text, then the transliteration and translation, each prefixed with the
	 * verse number, after the share line.
	 */
	public String getTextCopy() {
		String textShare = getTextShare();
		
		textShare = textShare+"\n\n"+this.ndArap+
				"\n\n"+this.indexAya+". "+this.ndPhienamEn+
				"\n\n"+this.indexAya+". "+this.ndDich;
				
		return textShare;
	}
	
	public String getTextShare() {
		// With no matching sura, including the default -1, this is null and reading tenEn throws
		// NullPointerException. Example: sura 2, verse 255 gives the sura's tenEn followed by
		// (2:255).
		SuraModel sura = SuraModel.getSuraFromListByIndex(QuranCommonResources.suras, indexSura);
		
		String textShare = "Quote from Holy Quran, "+sura.tenEn+" ("+sura.index+":"+this.indexAya+")";
				
		return textShare;
	}
	
	/**
	 * Returns 1 to 30 only when the verse is exactly one of the thirty listed sura and verse
	 * pairs; any other verse gives -1. Example: sura 2 verse 142 gives 2, but sura 2 verse 143
	 * gives -1.
	 */
	public int getJuzIndex() {
		if(indexSura==1 && indexAya==1)			return 1;
		if(indexSura==2 && indexAya==142)		return 2;
		if(indexSura==2 && indexAya==253)		return 3;
		if(indexSura==3 && indexAya==93)		return 4;
		if(indexSura==4 && indexAya==24)		return 5;
		if(indexSura==4 && indexAya==148)		return 6;
		if(indexSura==5 && indexAya==82)		return 7;
		if(indexSura==6 && indexAya==111)		return 8;
		if(indexSura==7 && indexAya==88)		return 9;
		if(indexSura==8 && indexAya==41)		return 10;
		if(indexSura==9 && indexAya==93)		return 11;
		if(indexSura==11 && indexAya==6)		return 12;
		if(indexSura==12 && indexAya==53)		return 13;
		if(indexSura==15 && indexAya==1)		return 14;
		if(indexSura==17 && indexAya==1)		return 15;
		
		if(indexSura==18 && indexAya==75)		return 16;
		if(indexSura==21 && indexAya==1)		return 17;
		if(indexSura==23 && indexAya==1)		return 18;
		if(indexSura==25 && indexAya==21)		return 19;
		if(indexSura==27 && indexAya==56)		return 20;
		
		if(indexSura==29 && indexAya==46)		return 21;
		if(indexSura==33 && indexAya==31)		return 22;
		if(indexSura==36 && indexAya==28)		return 23;
		if(indexSura==39 && indexAya==32)		return 24;
		if(indexSura==41 && indexAya==47)		return 25;
		
		if(indexSura==46 && indexAya==1)		return 26;
		if(indexSura==51 && indexAya==31)		return 27;
		if(indexSura==58 && indexAya==1)		return 28;
		if(indexSura==67 && indexAya==1)		return 29;
		if(indexSura==78 && indexAya==1)		return 30;
		
		return -1;
	}
	@SuppressWarnings("unused")
	public int getJuzIndex_Backup() {
		if(indexSura==1) 						return 1;
		if(indexSura==2 && indexAya>=142 && indexAya<=252)		return 2;
		if(indexSura==2 && indexAya>=253)		return 3;
		if(indexSura==3 && indexAya>=93)		return 4;
		if(indexSura==4 && indexAya>=24 && indexAya<=147)		return 5;
		if(indexSura==4 && indexAya>=148)		return 6;
		if(indexSura==5 && indexAya>=82)		return 7;
		if(indexSura==6 && indexAya>=111)		return 8;
		if(indexSura==7 && indexAya>=88)		return 9;
		if(indexSura==8 && indexAya>=41)		return 10;
		if(indexSura==9 && indexAya>=93)		return 11;
		if(indexSura==11 && indexAya>=6)		return 12;
		if(indexSura==12 && indexAya>=53)		return 13;
		if(indexSura==15 && indexAya>=1)		return 14;
		if(indexSura==17 && indexAya>=1)		return 15;
		
		if(indexSura==18 && indexAya>=75)		return 16;
		if(indexSura==21 && indexAya>=1)		return 17;
		if(indexSura==23 && indexAya>=1)		return 18;
		if(indexSura==25 && indexAya>=21)		return 19;
		if(indexSura==27 && indexAya>=56)		return 20;
		
		if(indexSura==29 && indexAya>=46)		return 21;
		if(indexSura==33 && indexAya>=31)		return 22;
		if(indexSura==36 && indexAya>=28)		return 23;
		if(indexSura==39 && indexAya>=32)		return 24;
		if(indexSura==41 && indexAya>=47)		return 25;
		
		if(indexSura==46 && indexAya>=1)		return 26;
		if(indexSura==51 && indexAya>=31)		return 27;
		if(indexSura==58 && indexAya>=1)		return 28;
		if(indexSura==67 && indexAya>=1)		return 29;
		if(indexSura==78 && indexAya>=1)		return 30;
		
		return -1;
	}
	
	/**
	 * Matches by sura and verse number rather than identity, so a verse rebuilt from storage still
	 * counts; an empty list returns false at once.
	 */
	public boolean isBookmarked(Context context, ArrayList<SuraVerseModel> versesBookmarked) {
		if(versesBookmarked.size()==0) return false;
		
		for(SuraVerseModel verse : versesBookmarked) {
			if(verse.indexAya==this.indexAya && verse.indexSura==this.indexSura)
				return true;
		}
		
		return false;
	}
}
