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


    public long insert3(String tbname, ContentValues values, String conflictAlg) {
        long ri = this.getWritableDatabase().insert(tbname,conflictAlg,values);
        return ri;
    }
    // Returns the IDIkeh of the last row with the given type, or "" when there is none
    public String findIdByType(String t) {
        String t2 = "";
        String sql = "SELECT * " +
                "FROM monoeigfls " +
                "WHERE Tipe = ?";
        String ris = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor ceint = db.rawQuery(sql,new String[]{String.valueOf(t)});

        if(ceint.moveToFirst()) {
            do {
                t2 = ceint.getString(ceint.getColumnIndexOrThrow("IDIkeh"));
                ris = t2;
            } while (ceint.moveToNext());
        }
        ceint.close();
        db.close();
        return ris;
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
