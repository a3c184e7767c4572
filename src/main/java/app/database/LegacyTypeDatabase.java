/*
 * Creates and upgrades a two-column text table in its own database file, and adds no methods for
 * reading or writing it.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LegacyTypeDatabase extends SQLiteOpenHelper {
    public LegacyTypeDatabase(Context context) {
        super(context,"busaikcatuy.db",null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE monoeigfls(Tipe TEXT,IDIkeh TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // A version upgrade drops the table, so all of its rows are lost.
        database.execSQL("DROP TABLE IF EXISTS monoeigfls");
        onCreate(database);
    }
}
