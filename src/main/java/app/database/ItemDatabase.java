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

    public long insert2(String tbname, ContentValues values, String conflictAlg) {
        long ri = this.getWritableDatabase().insert(tbname,conflictAlg,values);
        return ri;
    }

    public ArrayList<MediaItem> getAll() {
        ArrayList<MediaItem> menu = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String ottqyeirja = "SELECT * " +
                " FROM vazurikasja";
        Cursor ceint = db.rawQuery(ottqyeirja,null);

        if (ceint.moveToFirst()) {
            do {
                MediaItem favoriteModel = new MediaItem();
                favoriteModel.setIndex(ceint.getInt(ceint.getColumnIndexOrThrow("id")));
                favoriteModel.setPoster(ceint.getString(ceint.getColumnIndexOrThrow("title")));
                favoriteModel.setUrl(ceint.getString(ceint.getColumnIndexOrThrow("rating")));
                favoriteModel.setSummary(ceint.getString(ceint.getColumnIndexOrThrow("liat")));
                favoriteModel.setDescription(ceint.getString(ceint.getColumnIndexOrThrow("image")));

                menu.add(favoriteModel);
            } while (ceint.moveToNext());
        }
        ceint.close();
        db.close();
        return menu;
    }
    public boolean existsById(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String ottqyeirja = "SELECT id" +
                " FROM  vazurikasja " +
                " WHERE id = :id "
                ;

        Cursor ceint = db.rawQuery(ottqyeirja,new String[]{id});

        boolean ro = ceint.moveToFirst();

        ceint.close();
        db.close();
        return ro;
    }
    public void deleteById(String ttl) {
        SQLiteDatabase db = this.getWritableDatabase();
        String ottqyeirja = "DELETE" +
                " FROM  vazurikasja " +
                " WHERE id = ?";

        db.execSQL(ottqyeirja, new Object[]{ttl});
        db.close();
    }
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE vazurikasja(id INTEGER,title TEXT,rating TEXT,liat TEXT,image TEXT)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS vazurikasja");
        onCreate(database);
    }
}
