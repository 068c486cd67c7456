/*
 * Shows a dialog for jumping straight to a verse. One spinner lists every sura in the stored
 * language, and a second lists the verse numbers of the chosen sura. Picking a sura rebuilds the
 * verse spinner. The jump button reads the sura ID back out of the selected label, looks the sura
 * up again, opens it in the sura screen at the chosen verse and closes the dialog. The constructor
 * builds and shows everything, reading the sura list from the database on the calling thread.
 */
package selvolin.qurantranslations.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import selvolin.qurantranslations.R;
import selvolin.qurantranslations.database.QuranDatabase;
import selvolin.qurantranslations.types.QuranSora;
import selvolin.qurantranslations.ui.activity.QuranSuraActivity;
import selvolin.qurantranslations.utilities.Quranhelpers;

import java.util.ArrayList;
import java.util.List;

public class QuranJumpToPopup {
    private Spinner soraSpinner;
    private Spinner verseSpinner;
    private Button jumpButton;

    public QuranJumpToPopup(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.quran_pop_jump);
        //init views
        soraSpinner = (Spinner) dialog.findViewById(R.id.spinner);
        verseSpinner = (Spinner) dialog.findViewById(R.id.spinner2);
        jumpButton = (Button) dialog.findViewById(R.id.jumb);
        //get the all sora information
        final List<QuranSora> soras = new QuranDatabase(context).getAllSorainfo(Quranhelpers.getStoredLanguage(context));
        List<String> sora = new ArrayList<>();
        for (QuranSora so : soras) {
            // Each label starts with the sura ID followed by " - ", and both listeners rely on
            // this prefix to read the ID back.
            sora.add((so.soraID + " - " + so.soraNameOhterLanguage + ", " + so.soraName).replace("$$$", "'"));
        }
        //add all sora into spinner
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.quran_spinner_view, sora.toArray(new String[sora.size()]));
        soraSpinner.setAdapter(adapter);
        soraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String soraDetail = adapter.getItem(position);
                String[] sorainfo = soraDetail.split("-");
                List<String> vers = new ArrayList<>();
                // The number before the first dash picks soras at index ID minus one, so the list
                // must hold suras in ID order starting at 1; for a label "2 - ..." whose sura has
                // ayacount 7, the verse spinner is filled with 1 to 7.
                for (int i = 1; i < soras.get(Integer.parseInt(sorainfo[0].trim()) - 1).ayacount + 1; i++) {
                    vers.add(i + "");
                }
                verseSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.quran_spinner_view, vers.toArray(new String[vers.size()])));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sura is fetched again by the ID parsed from the selected label instead of
                // being taken from the soras list.
                QuranSora so = new QuranDatabase(context).getSoraInformation(Quranhelpers.getStoredLanguage(context), Integer.parseInt(soraSpinner.getSelectedItem().toString().trim().split("-")[0].trim()));
                context.startActivity(new Intent(context, QuranSuraActivity.class)
                        .putExtra("scroll_selection", Integer.parseInt(verseSpinner.getSelectedItem().toString().trim()) - 1)
                        .putExtra("sura_name", (so.soraNameOhterLanguage + " - " + so.soraName).replace("$$$", "'"))
                        .putExtra("aya_count", " " + so.ayacount + " " + context.getString(R.string.verses))
                        .putExtra("sura_id", so.soraID));
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
