/*
 * Builds the rows for the names screen and maps a playback position to a row. getNameAllahs reads
 * two pipe-separated asset files line by line. It pairs the first two fields of the first file
 * with the second field of the second file by line order, and attaches the matching start second
 * from rangeTimes. getNameIndex searches the same rangeTimes to find which row the audio has
 * reached. That array is the only state the two methods share, so editing one entry moves both a
 * row's startTime and its highlight timing.
 */
package app.priteza;

import android.content.Context;

import app.utils.XulyFile;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DbPriteZa {


    // Start time in seconds of each name in the recitation audio
    public static double[] rangeTimes = {18.5, 20, 21.5, 23.5, 24.5, 26, 27.5, 29.5, 32, 33, 35.5, 37.5, 39, 41, 43.5, 46.5, 49, 53, 54.5, 56, 57, 58.3, 59.7, 60.5, 62.5, 64.5, 65.5, 67, 68.5, 70, 71, 73, 74.5, 76, 77, 78.5, 80, 81, 83, 84, 85.5, 86.5, 88, 93, 96, 98, 100, 101, 104, 106, 110, 112, 113, 114, 115.5, 117, 120, 122, 123, 124, 125.5, 127, 128, 130, 131, 132.5, 134, 135, 136.5, 138, 140, 143.5, 145, 146.5, 148, 149, 151, 153, 156.5, 158, 159, 161, 164, 167, 169, 175, 180, 182, 184.5, 188, 191, 194, 196, 197, 199, 201, 203, 205, 208};

    public static ArrayList<PriteZaModel> getNameAllahs(Context context){

        ArrayList<PriteZaModel> result=new ArrayList<>();

        ArrayList<String> listArabs=new ArrayList<>();
        ArrayList<String> listPhienAms=new ArrayList<>();
        ArrayList<String> listEnglishes=new ArrayList<>();

        String string= XulyFile.getStringfromAssetFile(context,"Dulieu_DB/nen_resource/names99.txt");
        // Carriage returns are stripped so Windows line endings leave no trailing \r on the last
        // field. Blank lines disappear because StringTokenizer skips empty tokens.
        StringTokenizer stringTokenizer =new StringTokenizer(string.replace("\r",""),"\n");
        while(stringTokenizer.hasMoreElements()){
            String s=stringTokenizer.nextToken();
            StringTokenizer stringTokenizer1 =new StringTokenizer(s,"|");

            listArabs.add(stringTokenizer1.nextToken());
            listPhienAms.add(stringTokenizer1.nextToken());

        }

        string= XulyFile.getStringfromAssetFile(context,"Dulieu_DB/nen_resource/names99_translations.txt");
        stringTokenizer =new StringTokenizer(string.replace("\r",""),"\n");
        while(stringTokenizer.hasMoreElements()){
            String s=stringTokenizer.nextToken();
            StringTokenizer stringTokenizer1 =new StringTokenizer(s,"|");

            // The first field of each translation line is read and discarded; only the second is
            // kept.
            stringTokenizer1.nextToken();

            listEnglishes.add(stringTokenizer1.nextToken());

        }

        // Exactly 99 rows are built, so each of the three lists and rangeTimes must hold at least
        // 99 entries, matched by position.
        for (int i=0;i<99;i++){
            PriteZaModel model=new PriteZaModel();
            model.arap=listArabs.get(i);
            model.eng=listEnglishes.get(i);
            model.phienam=listPhienAms.get(i);
            model.startTime=rangeTimes[i];

            result.add(model);
        }


        return result;
    }

    /**
     * Linear scan for the first i whose span, rangeTimes[i] to rangeTimes[i+1] seconds times 1000,
     * contains the position. Both ends are inclusive, so at an exact boundary the earlier row
     * wins: 20000 ms gives 0, not 1. Below 18500 ms it returns -1, and from 208000 ms on the last
     * branch returns 98.
     */
    public static int getNameIndex(long positionMillis){


            int index = -1;
            for (int i = 0; i < rangeTimes.length; i++) {
                if (i != rangeTimes.length - 1) {
                    if (positionMillis >= rangeTimes[i] * 1000 && positionMillis <= rangeTimes[i + 1] * 1000) {
                        index = i;
                        break;
                    }
                } else {
                    if (positionMillis >= rangeTimes[i] * 1000) {
                        index = i;
                        break;
                    }
                }

            }
        return index;
    }
}
