package app.kamus.hukum.common.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.kamus.hukum.common.core.model.Bookmark;
import app.kamus.hukum.common.core.model.Definition;
import app.kamus.hukum.common.core.model.WordItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled database: table kamus holds one row per meaning of a word, table bookmark the saved
 * words. Queries open it themselves, so a helper that was only constructed works too.
 */
public class DictionaryHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "kamus_hukum.db";
    private final Context context;

    public DictionaryHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Copies the bundled database unless a copy is there already, so bookmarks survive. A failed
     * copy is deleted, so the next start copies again.
     */
    public void createDatabase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int length;
        try {
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            out.close();
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        in.close();
    }

    public void openDatabase() throws SQLException {
        getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The distinct words beginning with text, ignoring case, in alphabetical order. */
    public List<WordItem> searchWords(String text) {
        List<WordItem> words = new ArrayList<WordItem>();
        for (String word : column("SELECT DISTINCT kata FROM kamus WHERE substr(kata, 1, length(?1))"
                + " = ?1 COLLATE NOCASE ORDER BY kata COLLATE NOCASE", text)) {
            words.add(new WordItem(word));
        }
        return words;
    }

    /** The word's meanings in stored order. */
    public ArrayList<Definition> getDefinitions(String word) {
        ArrayList<Definition> definitions = new ArrayList<Definition>();
        for (String meaning : column("SELECT arti FROM kamus WHERE kata = ? ORDER BY _id", word)) {
            definitions.add(new Definition(meaning));
        }
        return definitions;
    }

    public boolean isBookmarked(String word) {
        return !column("SELECT kata FROM bookmark WHERE kata = ?", word).isEmpty();
    }

    public void addBookmark(String word) {
        ContentValues values = new ContentValues();
        values.put("kata", word);
        getWritableDatabase().insertWithOnConflict("bookmark", null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeBookmark(String word) {
        getWritableDatabase().delete("bookmark", "kata = ?", new String[]{word});
    }

    /** The saved words in the order they were saved. */
    public ArrayList<Bookmark> getBookmarks() {
        ArrayList<Bookmark> bookmarks = new ArrayList<Bookmark>();
        for (String word : column("SELECT kata FROM bookmark ORDER BY rowid")) {
            bookmarks.add(new Bookmark(word));
        }
        return bookmarks;
    }

    public void resetBookmarks() {
        getWritableDatabase().delete("bookmark", null, null);
    }

    private List<String> column(String sql, String... args) {
        List<String> values = new ArrayList<String>();
        Cursor cursor = getWritableDatabase().rawQuery(sql, args);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }
}
