/*
 * Holds a reader's Quran display and download preferences as one serializable object, next to
 * static tables that turn reciter and language display names into URL slugs, translation database
 * paths and table names. The instance fields keep text sizes, visibility toggles, font, the chosen
 * translation and reciter, and which sura audio files and translation databases are present. The
 * static helpers chain together: layReciterUrl and laySuraIndexUrl feed both the remote URL
 * builders and the local file-name builder, so a downloaded file is named exactly like the last
 * part of its URL.
 */
package app.quran;

import app.lorrilor.MyGlobal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class QuranLorriLor implements Serializable {
	
	public static int SIZE_TEXT_BIG = 18, SIZE_TEXT_NORMAL = 15, SIZE_TEXT_SMALL = 12;
	/**
	 * Each RECITER_NAME_n is the display name used as a map key and in comparisons; its
	 * RECITER_PARAM_n is the slug layReciterUrl puts into URLs and file names.
	 */
	public static String RECITER_PARAM_1 = "Mishari-Rashid", RECITER_NAME_1 = "Mishari Rashid",
			RECITER_PARAM_2 = "Saad-Al-Ghamdi",	RECITER_NAME_2 = "Saad Al-Ghamdi",
			RECITER_PARAM_3 = "Abdul-Baasit",		RECITER_NAME_3 = "Abdul Baasit",
			RECITER_PARAM_4 = "Abdullah-Al-Johany",	RECITER_NAME_4 = "Abdullah al-Johany",
			RECITER_PARAM_5 = "Abu-Bakr-Shatry",	RECITER_NAME_5 = "Abu Bakr al-Shatri",
			RECITER_PARAM_6 = "Mahir-al-Muayqali",	RECITER_NAME_6 = "Mahir al-Muayqali",
			RECITER_PARAM_7 = "Yasser-Al-Dosari",	RECITER_NAME_7 = "Yasser Al-Dosari";
	
	/**
	 * Each TRANSLATOR_NAME_n pairs with TRANSLATOR_DB_n in layTenDbDich and with a table name in
	 * getTableNameFromLanguageName; lookups use exact equals, so renaming one breaks both mappings
	 * for a saved dichNgonngu holding the old string.
	 */
	public static String
			TRANSLATOR_DB_1 = "Dulieu_DB/nen_resource/qr_eng.sqlite",		TRANSLATOR_NAME_1 = "English",
			TRANSLATOR_DB_2 = "Dulieu_DB/nen_resource/qr_ind.sqlite",		TRANSLATOR_NAME_2 = "Bahasa Indonesia",
			TRANSLATOR_DB_3 = "Dulieu_DB/nen_resource/qr_mel.sqlite",		TRANSLATOR_NAME_3 = "Bahasa Melayu",
			TRANSLATOR_DB_4 = "qr_deu.sqlite",		TRANSLATOR_NAME_4 = "Deutsch",
			TRANSLATOR_DB_5 = "qr_esp.sqlite",		TRANSLATOR_NAME_5 = "Espan\u0303ol",
			TRANSLATOR_DB_6 = "qr_fra.sqlite",		TRANSLATOR_NAME_6 = "Franc\u0327ais",
			TRANSLATOR_DB_7 = "qr_hin.sqlite",		TRANSLATOR_NAME_7 = "Hindi",
			TRANSLATOR_DB_8 = "qr_ita.sqlite",		TRANSLATOR_NAME_8 = "Italiano",
			TRANSLATOR_DB_9 = "qr_mal.sqlite",		TRANSLATOR_NAME_9 = "Malayalam",
			TRANSLATOR_DB_10 = "qr_ned.sqlite",		TRANSLATOR_NAME_10 = "Nederlands",
			TRANSLATOR_DB_11 = "qr_por.sqlite",		TRANSLATOR_NAME_11 = "Portugue\u0302s",
			TRANSLATOR_DB_12 = "qr_pyc.sqlite",		TRANSLATOR_NAME_12 = "\u0420\u0443\u0441\u0441\u043a\u0438\u0438\u0306",
			TRANSLATOR_DB_13 = "qr_tam.sqlite",		TRANSLATOR_NAME_13 = "Tamil",
			TRANSLATOR_DB_14 = "qr_tur.sqlite",		TRANSLATOR_NAME_14 = "Tu\u0308rkc\u0327e",
			TRANSLATOR_DB_15 = "qr_jal.sqlite",		TRANSLATOR_NAME_15 = "\u0627\u064f\u0631\u062f\u064f\u0648",
			TRANSLATOR_DB_16 = "qr_tha.sqlite",		TRANSLATOR_NAME_16 = "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22",
			TRANSLATOR_DB_17 = "qr_jap.sqlite",		TRANSLATOR_NAME_17 = "\u65e5\u672c\u8a9e",
			TRANSLATOR_DB_18 = "qr_chi.sqlite",		TRANSLATOR_NAME_18 = "\u4e2d\u6587";
	
	/**
	 * Base of every audio URL, read once at class load from the quran.audio.url system property
	 * with a built-in fallback; the templates append the file name directly, so it must end with a
	 * slash, and being static it is not serialized.
	 */
	static String khuonUrlDownloadAudio = System.getProperty("quran.audio.url", "http://203.0.113.10:555/audios/");
	
	
	
	public int arapTextSize, phienamTextSize, dichTextSize;
	public String dichNgonngu, reciterName, arapFont;
	
	public boolean dichHienthi = true, phienamHienthi = false;
	/**
	 * Keyed by reciter display name, each list holds the sura indexes whose audio has been
	 * downloaded for that reciter.
	 */
	public LinkedHashMap<String, ArrayList<Integer>> reciterDownloadeds;
	/**
	 * Holds TRANSLATOR_DB paths, not display names; isLanguageDbDownloaded converts a name before
	 * checking.
	 */
	public ArrayList<String> languageDbDownloadeds;
	
	public QuranLorriLor() {
		this.arapTextSize = SIZE_TEXT_NORMAL;
		this.phienamTextSize = SIZE_TEXT_NORMAL;
		this.dichTextSize = SIZE_TEXT_NORMAL;
		this.dichHienthi = true;
		this.arapFont = FontsQuranUtils.TYPE_1;
		this.dichNgonngu = TRANSLATOR_NAME_2;
		this.reciterName = RECITER_NAME_1;
		this.reciterDownloadeds = new LinkedHashMap<String, ArrayList<Integer>>();
		this.languageDbDownloadeds = new ArrayList<String>();
		
		
		// All seven keys are created here because clearReciterModels and
		// isChapterByReciterDownloaded call get without a null check.
		this.reciterDownloadeds.put(RECITER_NAME_1, new ArrayList<Integer>());
		this.reciterDownloadeds.put(RECITER_NAME_2, new ArrayList<Integer>());
		this.reciterDownloadeds.put(RECITER_NAME_3, new ArrayList<Integer>());
		this.reciterDownloadeds.put(RECITER_NAME_4, new ArrayList<Integer>());
		this.reciterDownloadeds.put(RECITER_NAME_5, new ArrayList<Integer>());
		this.reciterDownloadeds.put(RECITER_NAME_6, new ArrayList<Integer>());
		this.reciterDownloadeds.put(RECITER_NAME_7, new ArrayList<Integer>());
		
		// Seeding these three paths makes English, Bahasa Indonesia and Bahasa Melayu count as
		// available without any download.
		languageDbDownloadeds.add(TRANSLATOR_DB_1);
		languageDbDownloadeds.add(TRANSLATOR_DB_2);
		languageDbDownloadeds.add(TRANSLATOR_DB_3);
	}
	
	/**
	 * Checks run English, Indonesian, Malaysian in that order; if none matches, the current value
	 * is kept.
	 */
	public void setNgonnguDichQuran() {
		if(MyGlobal.userSetting.isEnglish())
			this.dichNgonngu = TRANSLATOR_NAME_1;
		
		else if(MyGlobal.userSetting.isBahasaIndo())
			this.dichNgonngu = TRANSLATOR_NAME_2;
		
		else if(MyGlobal.userSetting.isBahasaMaylaysia())
			this.dichNgonngu = TRANSLATOR_NAME_3;
	}
	
	/**
	 * Unknown names give an empty string; a null name throws NullPointerException.
	 */
	public static String getTableNameFromLanguageName(String name) {
		if(name.equals(TRANSLATOR_NAME_1))	return "en_hilali";
		if(name.equals(TRANSLATOR_NAME_2))	return "id_indonesian";
		if(name.equals(TRANSLATOR_NAME_3))	return "ms_basmeih";
		if(name.equals(TRANSLATOR_NAME_4))	return "de_bubenheim";
		if(name.equals(TRANSLATOR_NAME_5))	return "es_cortes";
		if(name.equals(TRANSLATOR_NAME_6))	return "fr_hamidullah";
		if(name.equals(TRANSLATOR_NAME_7))	return "hi_hindi";
		if(name.equals(TRANSLATOR_NAME_8))	return "it_piccardo";
		if(name.equals(TRANSLATOR_NAME_9))	return "ml_abdulhameed";
		if(name.equals(TRANSLATOR_NAME_10))	return "nl_siregar";
		if(name.equals(TRANSLATOR_NAME_11))	return "pt_elhayek";
		if(name.equals(TRANSLATOR_NAME_12))	return "ru_kuliev";
		if(name.equals(TRANSLATOR_NAME_13))	return "ta_tamil";
		if(name.equals(TRANSLATOR_NAME_14))	return "tr_ates";
		if(name.equals(TRANSLATOR_NAME_15))	return "ur_jalandhry";
		if(name.equals(TRANSLATOR_NAME_16))	return "th_thai";
		if(name.equals(TRANSLATOR_NAME_17))	return "ja_japanese";
		if(name.equals(TRANSLATOR_NAME_18))	return "zh_jian";
		
		return "";
	}
	
	/**
	 * Example: TRANSLATOR_NAME_4 maps to qr_deu.sqlite, which is not in the seeded list, so this
	 * returns false until that path is added.
	 */
	public boolean isLanguageDbDownloaded(String languageName) {
		// nam trong danh sach ngon ngu
		String dbName = layTenDbDich(languageName);
		if(languageDbDownloadeds.contains(dbName))
			return true;
		
		// ko nam trong ds
		return false;
	}
	
	/**
	 * Empties each list but keeps the keys, so later lookups still find an entry.
	 */
	public void clearReciterModels() {
		reciterDownloadeds.get(RECITER_NAME_1).clear();
		reciterDownloadeds.get(RECITER_NAME_2).clear();
		reciterDownloadeds.get(RECITER_NAME_3).clear();
		reciterDownloadeds.get(RECITER_NAME_4).clear();
		reciterDownloadeds.get(RECITER_NAME_5).clear();
		reciterDownloadeds.get(RECITER_NAME_6).clear();
		reciterDownloadeds.get(RECITER_NAME_7).clear();
	}
	
	public boolean isChapterByReciterDownloaded(int chapterIndex, String reciterName) {
		// contains autoboxes chapterIndex and searches by value, not position; a reciter name
		// outside the seven keys makes get return null and this throw NullPointerException.
		if(reciterDownloadeds.get(reciterName).contains(chapterIndex))
			return true;
		
		return false;
	}
	
	/**
	 * Example: RECITER_NAME_2 and sura 7 give the base URL followed by Saad-Al-Ghamdi-007.mp3; an
	 * unknown reciter gives an empty slug, leaving -007.mp3.
	 */
	public static String layUrlDownloadReciterSura(String reciterName, int suraIndex) {
		String tenRecite = layReciterUrl(reciterName);
		String suraIndexStr = "";
		// $suraIndexStr
		suraIndexStr = laySuraIndexUrl(suraIndex);
		
		// $khuonUrlDownloadAudio
		String khuonUrl = khuonUrlDownloadAudio+"%s1-%s2.mp3";
		String urlFromUser = khuonUrl.
		// $reciterName
		replace("%s1", tenRecite).
		replace("%s2", suraIndexStr);
		
		return urlFromUser;
	}
	
	/**
	 * khi user muon tai tat ca cac suras trong 1 reciter thi se tai file .zip
	 */
	public static String layUrlDownloadReciterAllSuras(String reciterName) {
		// Example: RECITER_NAME_1 gives the base URL followed by Mishari-Rashid.zip, the same name
		// layTenFileAudioSauKhiDownload returns for index -1.
		String tenFileReci = layReciterUrl(reciterName);
		
		// $khuonUrlDownloadAudio
		String khuonUrl = khuonUrlDownloadAudio+"%s1"+".zip";
		
		String urlAllSuras = khuonUrl.
		// $reciterName
		replace("%s1", tenFileReci);
		return urlAllSuras;
	}
	
	/**
	 * khi download thanh cong reciter index sura thi se file file tai local se theo thuat toan
	 */
	public static String layPathFileAudioSauKhiDownload(String reciterName, int suraIndex) {
		// Joins the download folder from MyGlobal with the same file name the URL ends in, so a
		// finished download is found again by reciter and sura.
		String path = MyGlobal.DOWNLOAD_path+"/"+layTenFileAudioSauKhiDownload(reciterName, suraIndex);
		return path;
	}
	
	public static String layTenFileAudioSauKhiDownload(String reciterName, int suraIndex) {
		// -1 selects the whole-reciter archive fetched by layUrlDownloadReciterAllSuras; other
		// indexes name a single sura mp3.
		if(suraIndex==-1)
			return layReciterUrl(reciterName)+".zip";
		// $tenRecite
		String tenRecite = layReciterUrl(reciterName);
		String suraIndexStr = "";
		// $suraIndexStr
		suraIndexStr = laySuraIndexUrl(suraIndex);
		
		// $khuonUrl
		String khuonUrl = "%s1-%s2.mp3";
		String urlFromUser = khuonUrl.
		// $reciterName
		replace("%s1", tenRecite).
		replace("%s2", suraIndexStr);
		
		return urlFromUser;
	}
	
	// pads the sura index to three digits
	static String laySuraIndexUrl(int suraIndex) {
		// Example: 7 gives 007, 42 gives 042, 114 gives 114.
		if(suraIndex<10)
			return "00"+suraIndex;
		else if(suraIndex>=10 && suraIndex<100)
			return "0"+suraIndex;
		else
			return ""+suraIndex;
	}
	
	public static String layReciterUrl(String reciterName) {
		if(reciterName.equals(RECITER_NAME_1))
			return RECITER_PARAM_1;
		if(reciterName.equals(RECITER_NAME_2))
			return RECITER_PARAM_2;
		if(reciterName.equals(RECITER_NAME_3))
			return RECITER_PARAM_3;
		if(reciterName.equals(RECITER_NAME_4))
			return RECITER_PARAM_4;
		if(reciterName.equals(RECITER_NAME_5))
			return RECITER_PARAM_5;
		if(reciterName.equals(RECITER_NAME_6))
			return RECITER_PARAM_6;
		if(reciterName.equals(RECITER_NAME_7))
			return RECITER_PARAM_7;
		
		return "";
	}
	
	/**
	 * The first three paths carry a folder prefix while the rest are bare file names; whichever
	 * string is returned here is what languageDbDownloadeds must hold.
	 */
	public static String layTenDbDich(String languageName) {
		if(languageName.equals(TRANSLATOR_NAME_1))
			return TRANSLATOR_DB_1;
		
		if(languageName.equals(TRANSLATOR_NAME_2))
			return TRANSLATOR_DB_2;
		
		if(languageName.equals(TRANSLATOR_NAME_3))
			return TRANSLATOR_DB_3;
		
		if(languageName.equals(TRANSLATOR_NAME_4))
			return TRANSLATOR_DB_4;
		
		if(languageName.equals(TRANSLATOR_NAME_5))
			return TRANSLATOR_DB_5;
		
		if(languageName.equals(TRANSLATOR_NAME_6))
			return TRANSLATOR_DB_6;
		
		if(languageName.equals(TRANSLATOR_NAME_7))
			return TRANSLATOR_DB_7;
		
		if(languageName.equals(TRANSLATOR_NAME_8))
			return TRANSLATOR_DB_8;
		
		if(languageName.equals(TRANSLATOR_NAME_9))
			return TRANSLATOR_DB_9;
		
		if(languageName.equals(TRANSLATOR_NAME_10))
			return TRANSLATOR_DB_10;
		
		if(languageName.equals(TRANSLATOR_NAME_11))
			return TRANSLATOR_DB_11;
		
		if(languageName.equals(TRANSLATOR_NAME_12))
			return TRANSLATOR_DB_12;
		
		if(languageName.equals(TRANSLATOR_NAME_13))
			return TRANSLATOR_DB_13;
		
		if(languageName.equals(TRANSLATOR_NAME_14))
			return TRANSLATOR_DB_14;
		
		if(languageName.equals(TRANSLATOR_NAME_15))
			return TRANSLATOR_DB_15;
		
		if(languageName.equals(TRANSLATOR_NAME_16))
			return TRANSLATOR_DB_16;
		
		if(languageName.equals(TRANSLATOR_NAME_17))
			return TRANSLATOR_DB_17;
		
		if(languageName.equals(TRANSLATOR_NAME_18))
			return TRANSLATOR_DB_18;
		
		return "";
	}
	
	/**
	 * Any size other than the three SIZE_TEXT_ values gives an empty label.
	 */
	public static String getTextSizeName(int sizeText) {
		if(sizeText == SIZE_TEXT_BIG)
			return "Large";
		
		if(sizeText == SIZE_TEXT_NORMAL)
			return "Normal";
		
		if(sizeText == SIZE_TEXT_SMALL)
			return "Small";
		
		return "";
	}
}
