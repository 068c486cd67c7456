/*
 * Serializable holder for one welverex_items row, filled by getListDetailsOfWelverex; each field
 * starts as an empty string.
 */
package app.welverex;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WelverexDetailItemModel implements Serializable{

	
	public String ndArap = new String();
	public String ndPhienamEn = new String();
	public String ndEng = new String();
}
