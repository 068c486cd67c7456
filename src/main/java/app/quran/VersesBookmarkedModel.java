/*
 * Keeps bookmarked verses in a serializable list, toggling a verse in or out by its sura and verse
 * numbers.
 */
package app.quran;

import java.io.Serializable;
import java.util.ArrayList;

public class VersesBookmarkedModel implements Serializable {
	
	public ArrayList<SuraVerseModel> verses = new ArrayList<SuraVerseModel>();
	
	public VersesBookmarkedModel() {
	}
	
	public void addOrRemoveBookmark(SuraVerseModel userBookmarkItem) {
		for(SuraVerseModel modelHienco : verses) {
			if(modelHienco.indexAya == userBookmarkItem.indexAya &&
				modelHienco.indexSura == userBookmarkItem.indexSura) {
				// Returning right after remove stops the for-each before it steps over the changed
				// list, which would throw ConcurrentModificationException.
				this.verses.remove(modelHienco);
				return;
			}
		}
		
		this.verses.add(userBookmarkItem);
	}
}
