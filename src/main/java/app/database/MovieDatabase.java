/*
 * Keeps a table of watched items keyed by idmovie, with a stored duration and a full duration
 * alongside title, rating and images. Rows go in through insert. getDuration and getDurationFull
 * each read one column for a single idmovie, getAll loads every row with the highest ids first,
 * and deleteById removes rows. Each of these reading and deleting methods opens the writable
 * database and closes it before returning.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.MediaItem;

import java.util.ArrayList;

public class MovieDatabase extends SQLiteOpenHelper {
    public MovieDatabase(Context context) {
        super(context,"nemangulak.db",null,1);
    }
    public long insert(String tbname, ContentValues values, String conflictAlg) {
        return this.getWritableDatabase().insert(tbname,conflictAlg,values);
    }
    /**
     * Holds the result of the most recent getDuration call, and is reset to null at the start of
     * each call.
     */
    String duration;
    /**
     * getColumnIndex can return -1, which the lint check flags; the query selects duration, so the
     * column is present in the result.
     */
    @SuppressLint("Range")
    public String getDuration(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT duration FROM wetarganju WHERE idmovie=?", new String[]{String.valueOf(id)});
        duration = null;
        // Only the first matching row is read; when nothing matches, the method returns null.
        if (cursor.moveToFirst()) {
            duration = cursor.getString(cursor.getColumnIndex("duration"));
        }
        cursor.close();
        db.close();

        return duration;
    }
    String durationFull;
    @SuppressLint("Range")
    public String getDurationFull(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT durationfull FROM wetarganju WHERE idmovie=?", new String[]{String.valueOf(id)});
        // As with getDuration, the field is cleared first, so an idmovie with no row yields null
        // rather than the previous call's value.
        durationFull = null;
        if (cursor.moveToFirst()) {
            durationFull = cursor.getString(cursor.getColumnIndex("durationfull"));
        }
        cursor.close();
        db.close();

        return durationFull;
    }
    public ArrayList<MediaItem> getAll() {
        ArrayList<MediaItem> items = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "SELECT * " +
                " FROM wetarganju ORDER BY idmovie DESC";
        Cursor cursor = db.rawQuery(sql,null);
        if (cursor.moveToFirst()) {
            do {
                MediaItem historyItem = new MediaItem();
                // The item's index comes from idmovie, not from the separate id column.
                historyItem.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("idmovie")));
                historyItem.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                historyItem.setRating(cursor.getString(cursor.getColumnIndexOrThrow("rating")));
                historyItem.setViews(cursor.getString(cursor.getColumnIndexOrThrow("liat")));
                historyItem.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                historyItem.setBackgroundImage(cursor.getString(cursor.getColumnIndexOrThrow("image_bg")));
                // The duration column fills the item's position, while durationfull fills its
                // duration.
                historyItem.setPosition(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                historyItem.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("durationfull")));

                items.add(historyItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return items;
    }
    public void deleteById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = "DELETE" +
                " FROM  wetarganju " +
                " WHERE idmovie = ?";

        // Every row with the matching idmovie is removed, because the column is not unique.
        db.execSQL(sql, new Object[]{id});
        db.close();
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE wetarganju(id INTEGER,idmovie INTEGER,title TEXT,rating TEXT,liat TEXT,duration TEXT,image_bg TEXT,durationfull TEXT,image TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Raising the version drops the table and discards all stored rows before it is recreated.
        database.execSQL("DROP TABLE IF EXISTS wetarganju");
        onCreate(database);
    }
}
