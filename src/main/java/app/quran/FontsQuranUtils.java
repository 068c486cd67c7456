/*
 * Applies one of five bundled Quran fonts to a TextView, chosen by its display name, and applies a
 * fixed font to titles. Each call loads the typeface from the assets again.
 */
package app.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontsQuranUtils {
	public static String
		TYPE_1 = "Quran Standard",
		TYPE_2 = "Scheherazade",
		TYPE_3 = "Al Qalam Quran Majeed",
		TYPE_4 = "Saleem",
		TYPE_5 = "Me Quran";
	public static void setTextViewFont(Context c, TextView v, String fontType) {
		// A name that matches none of the five constants leaves this null, and the TextView is
		// given a null typeface.
		Typeface tf = null;
		if (fontType.equals(TYPE_5)) tf = Typeface.createFromAsset(c.getAssets(), "Dulieu_DB/nen_resource/a_quran_font/q_Me_Quran.ttf");
		else if (fontType.equals(TYPE_4)) tf = Typeface.createFromAsset(c.getAssets(), "Dulieu_DB/nen_resource/a_quran_font/q_Saleem.ttf");
		else if (fontType.equals(TYPE_3)) tf = Typeface.createFromAsset(c.getAssets(), "Dulieu_DB/nen_resource/a_quran_font/q_Qalam.ttf");
		else if (fontType.equals(TYPE_2)) tf = Typeface.createFromAsset(c.getAssets(), "Dulieu_DB/nen_resource/a_quran_font/q_Scheherazade.ttf");
		else if (fontType.equals(TYPE_1)) tf = Typeface.createFromAsset(c.getAssets(), "Dulieu_DB/nen_resource/a_quran_font/q_Standard.ttf");
		v.setTypeface(tf);
	}

	public static void setTitleFont(Context c, TextView v) {
		Typeface tf = null;
		// Titles always use the same Qalam file that TYPE_3 uses.
		tf = Typeface.createFromAsset(c.getAssets(), "Dulieu_DB/nen_resource/a_quran_font/q_Qalam.ttf");
		v.setTypeface(tf);
	}
}
