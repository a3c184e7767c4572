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
    public long insert4(String tbname, ContentValues values, String conflictAlg) {
        long ri = this.getWritableDatabase().insert(tbname,conflictAlg,values);
        return ri;
    }
    String duration;
    @SuppressLint("Range")
    public String getDuration(String id) {
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT duration FROM wetarganju WHERE idmovie=?", new String[]{String.valueOf(id)});
        duration = null;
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
        durationFull = null;
        if (cursor.moveToFirst()) {
            durationFull = cursor.getString(cursor.getColumnIndex("durationfull"));
        }
        cursor.close();
        db.close();

        return durationFull;
    }
    public ArrayList<MediaItem> getAll() {
        ArrayList<MediaItem> menu = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String ottqyeirja = "SELECT * " +
                " FROM wetarganju ORDER BY idmovie DESC";
        Cursor ceint = db.rawQuery(ottqyeirja,null);
        if (ceint.moveToFirst()) {
            do {
                MediaItem favoriteModel = new MediaItem();
                favoriteModel.setIndex(ceint.getInt(ceint.getColumnIndexOrThrow("idmovie")));
                favoriteModel.setPoster(ceint.getString(ceint.getColumnIndexOrThrow("title")));
                favoriteModel.setUrl(ceint.getString(ceint.getColumnIndexOrThrow("rating")));
                favoriteModel.setSummary(ceint.getString(ceint.getColumnIndexOrThrow("liat")));
                favoriteModel.setDescription(ceint.getString(ceint.getColumnIndexOrThrow("image")));
                favoriteModel.setGenre(ceint.getString(ceint.getColumnIndexOrThrow("image_bg")));
                favoriteModel.setRating(ceint.getString(ceint.getColumnIndexOrThrow("duration")));
                favoriteModel.setDuration(ceint.getString(ceint.getColumnIndexOrThrow("durationfull")));

                menu.add(favoriteModel);
            } while (ceint.moveToNext());
        }
        ceint.close();
        db.close();
        return menu;
    }
    public void deleteById(String ttl) {
        SQLiteDatabase db = this.getWritableDatabase();
        String ottqyeirja = "DELETE" +
                " FROM  wetarganju " +
                " WHERE idmovie = ?";

        db.execSQL(ottqyeirja, new Object[]{ttl});
        db.close();
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE wetarganju(id INTEGER,idmovie INTEGER,title TEXT,rating TEXT,liat TEXT,duration TEXT,image_bg TEXT,durationfull TEXT,image TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS wetarganju");
        onCreate(database);
    }
}
