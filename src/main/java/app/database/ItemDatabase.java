/*
 * Stores list entries in one SQLite table in its own database file and turns rows back into
 * MediaItem objects. Callers add rows through insert with their own ContentValues, read them with
 * getAll, test for an id with existsById and remove rows with deleteById. Each reading or deleting
 * method opens the writable database and closes it before returning.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MediaItem;

import java.util.ArrayList;

public class ItemDatabase extends SQLiteOpenHelper {
    public ItemDatabase(Context context) {
        super(context,"sunguiktuke.db",null,1);
    }

    /**
     * The third parameter is passed as SQLite's nullColumnHack argument; the call returns the new
     * row ID, or -1 if the insert fails.
     */
    public long insert(String tbname, ContentValues values, String conflictAlg) {
        return this.getWritableDatabase().insert(tbname,conflictAlg,values);
    }

    public ArrayList<MediaItem> getAll() {
        ArrayList<MediaItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT * " +
                " FROM vazurikasja";
        Cursor cursor = db.rawQuery(sql,null);

        // An empty table makes moveToFirst return false, so the method returns an empty list
        // rather than null.
        if (cursor.moveToFirst()) {
            do {
                MediaItem favoriteModel = new MediaItem();
                favoriteModel.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                favoriteModel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                favoriteModel.setRating(cursor.getString(cursor.getColumnIndexOrThrow("rating")));
                // The liat column is stored in the item's views field.
                favoriteModel.setViews(cursor.getString(cursor.getColumnIndexOrThrow("liat")));
                favoriteModel.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));

                items.add(favoriteModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return items;
    }
    public boolean existsById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT id" +
                " FROM  vazurikasja " +
                " WHERE id = :id "
                ;

        Cursor cursor = db.rawQuery(sql,new String[]{id});

        // The table has no key, so several rows may share an id; a single match is enough to
        // return true.
        boolean exists = cursor.moveToFirst();

        cursor.close();
        db.close();
        return exists;
    }
    public void deleteById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "DELETE" +
                " FROM  vazurikasja " +
                " WHERE id = ?";

        db.execSQL(sql, new Object[]{id});
        db.close();
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE vazurikasja(id INTEGER,title TEXT,rating TEXT,liat TEXT,image TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Dropping and recreating the table discards every stored row whenever the version passed
        // to the constructor rises.
        database.execSQL("DROP TABLE IF EXISTS vazurikasja");
        onCreate(database);
    }
}
