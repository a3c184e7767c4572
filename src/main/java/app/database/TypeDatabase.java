/*
 * Maps a type string to an id string in one table of its own database file. insert adds rows and
 * findIdByType looks one up. The schema matches LegacyTypeDatabase's, but the rows live in a
 * different file.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TypeDatabase extends SQLiteOpenHelper{
    public TypeDatabase(Context context) {
        super(context,"nugilaruaia.db",null,1);
    }


    /**
     * conflictAlg is passed as the nullColumnHack argument; the result is the new row ID, or -1 on
     * failure.
     */
    public long insert(String tbname, ContentValues values, String conflictAlg) {
        return this.getWritableDatabase().insert(tbname,conflictAlg,values);
    }
    // Returns the IDIkeh of the last row with the given type, or "" when there is none
    public String findIdByType(String type) {
        String sql = "SELECT * " +
                "FROM monoeigfls " +
                "WHERE Tipe = ?";
        String id = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(type)});

        if(cursor.moveToFirst()) {
            do {
                // Each pass overwrites id, and with no ORDER BY the winner is whichever row SQLite
                // returns last.
                id = cursor.getString(cursor.getColumnIndexOrThrow("IDIkeh"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return id;
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE monoeigfls(Tipe TEXT,IDIkeh TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS monoeigfls");
        onCreate(database);
    }
}
