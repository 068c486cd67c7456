/*
 * Builds and at once shows a dialog with no title bar using the language selection layout; the
 * constructor does all the work and keeps no reference to the dialog.
 */
package selvolin.qurantranslations.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import selvolin.qurantranslations.R;

public class QuranChangeLanguagePopup {
    public QuranChangeLanguagePopup(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quran_pop_select_language);
        // Set the title
        dialog.setTitle("Chnage Language");
        dialog.show();

    }
}
