package app.utils;

import app.lorrilor.SQLiteSaveUserSetting;

public class SQLiteUtils {
    /**
     * Doubles each single quote so the text can stand inside an SQL string literal.
     */
    public static String formatInputSQL(String input) {
        return SQLiteSaveUserSetting.formatInputSQL(input);
    }
}
