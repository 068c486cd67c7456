/*
 * Holds two static helpers. One reports whether a given service class appears among the running
 * services. The other maps the saved translation database name, or the device locale when nothing
 * is saved, to a short language code, falling back to "english".
 */
package selvolin.qurantranslations.utilities;

import android.app.ActivityManager;
import android.content.Context;

import selvolin.qurantranslations.database.QuranConfigPreferences;

import java.util.Locale;

public class Quranhelpers {

    /**
     * Compares fully qualified class names and returns true on the first match. On newer Android
     * versions getRunningServices lists only the caller's own services.
     */
    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Trace: with nothing saved and a French locale the result is "fra"; a saved "german.sqlite"
     * gives "ger"; any unlisted name gives "english". The fallback is the word "english", not a
     * three-letter code like the others.
     */
    public static String getStoredLanguage(Context context){
        try
        {
            // The null check comes before any equals call, so a missing preference falls to the
            // locale branch instead of throwing.
            if (QuranConfigPreferences.getLanguage(context)==null)
            {
                if(Locale.getDefault().getLanguage().equals("de"))
                {
                    return "ger";
                }
                else if(Locale.getDefault().getLanguage().equals("fr"))
                {
                    return "fra";
                }
                else if(Locale.getDefault().getLanguage().equals("it"))
                {
                    return "ita";
                }
                else if(Locale.getDefault().getLanguage().equals("ru"))
                {
                    return "rus";
                }
                else if(Locale.getDefault().getLanguage().equals("es"))
                {
                    return "spa";
                }
                else if(Locale.getDefault().getLanguage().equals("in"))
                {
                    return "ind";
                }
                else if(Locale.getDefault().getLanguage().equals("tr"))
                {
                    return "tur";
                }
                else if(Locale.getDefault().getLanguage().equals("so"))
                {
                    return "som";
                }

                else return "english";

            } else if (QuranConfigPreferences.getLanguage(context).equals("turkish.sqlite"))
            {
                return "tur";

            }else if (QuranConfigPreferences.getLanguage(context).equals("french.sqlite"))
            {
                return "fra";

            }
            else if (QuranConfigPreferences.getLanguage(context).equals("spanish.sqlite"))
            {
                return "spa";

            }
            else if (QuranConfigPreferences.getLanguage(context).equals("german.sqlite"))
            {
                return "ger";

            }
            else if (QuranConfigPreferences.getLanguage(context).equals("italian.sqlite"))
            {
                return "ita";

            }
            else if (QuranConfigPreferences.getLanguage(context).equals("indonsian.sqlite"))
            {
                return "ind";

            }
            else if (QuranConfigPreferences.getLanguage(context).equals("russian.sqlite"))
            {
                return "rus";

            }
            else if (QuranConfigPreferences.getLanguage(context).equals("somali.sqlite"))
            {
                return "som";

            } else return "english";
        }
        catch (Exception e) {
            // Any exception from reading the preference also yields "english".
            return "english";
        }
    }
}
