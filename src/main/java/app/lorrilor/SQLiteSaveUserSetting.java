/*
 * Persists one JSON settings string in a single-column SQLite table. Each public method opens the
 * shared database field through connectTables, runs its query and closes the connection again. The
 * no-argument checkIsHasRecord expects an open connection and leaves it open, so save calls it
 * between its own connect and close.
 */
package app.lorrilor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crash.FirebaseCrash;

public class SQLiteSaveUserSetting {
    /**
     * Usable only between a connectTables call and the close that follows it.
     */
    static SQLiteDatabase database;

    public static String TABLE = "savemodel_malay";
    public static String DB_NAME = "savemodel_malay";
    public static String KHONGCO_dulieu_savemodels = "Khong co du lieu save model";
    /**
     * Returns the first column of the first row, or the KHONGCO_dulieu_savemodels text when the
     * table is empty.
     */
    public static String getSaveModels(Context con) {
        String chuoi = new String();
        connectTables(con);

        Cursor cursor = database.rawQuery("Select * from " + TABLE, null );

        if (cursor.moveToFirst()) {
            chuoi = cursor.getString(0);
        }
        else {
            chuoi = KHONGCO_dulieu_savemodels;
        }

        cursor.close();
        database.close();

        return chuoi;
    }

    public static boolean checkIsHasRecord(Context con) {
        connectTables(con);

        Cursor cursor = database.rawQuery("Select * from " + TABLE, null );
        boolean isHasRecord =  (cursor.moveToFirst());
        cursor.close();
        database.close();

        return isHasRecord;
    }


    static void connectTables(final Context con) {
        try{
            database = con.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE,null);

        }catch (Exception e){
            FirebaseCrash.report(new Exception("connect table exception 1"));
        }


        // Created on every connect if absent, so a new database reads as an empty table.
        String create = new String("CREATE TABLE IF NOT EXISTS "
                + TABLE + " (data NVARCHAR(10000) )");


        try {
            database.execSQL(create);
        }
        catch (Exception e) {
            FirebaseCrash.report(new Exception("connect table exception 2 - "+create));

        }
    }

    static boolean checkIsHasRecord() {

        Cursor cursor = database.rawQuery("Select * from " + TABLE, null );
        boolean isHasRecord = (cursor.moveToFirst());
        cursor.close();

        return isHasRecord;
    }


    /**
     * Inserts when the table is empty; otherwise it updates data in every row, since the UPDATE
     * has no WHERE clause.
     */
    public static void save(Context con, String dataMoi){
        connectTables( con);

        String sql = new String("Insert into "+ TABLE + " Values ('" +
                formatInputSQL(dataMoi) + "')");

        //đã có record -> update
        if (checkIsHasRecord()) {
            sql = "Update "+ TABLE+" Set data = '"+formatInputSQL(dataMoi)+"'";
        }

        try {
            database.execSQL(sql);
        }
        catch (Exception e){

            FirebaseCrash.report(new Exception("connect table exception 3 - "+sql));

        }

        database.close();
    }




    public static void deleteSaveModel(Context con) {

        connectTables( con);
            String sql = new String("Delete from "+ TABLE);
            database.execSQL (sql);

        database.close();

    }


    /**
     * Doubles each single quote for a SQL literal, so it's becomes it''s; input without quotes is
     * returned as it is.
     */
    public static String formatInputSQL(String input) {

        if (!input.contains("'")) return input;

        String out = new String();
        for (char x : input.toCharArray()) {
            if (x == '\'') {
                //nhan doi dau ' de escape trong SQL
                out += '\'';
            }
            out +=   x;
        }

        return out;
    }


}
