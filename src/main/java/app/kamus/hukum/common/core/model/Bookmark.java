package app.kamus.hukum.common.core.model;

/**
 * A saved word, shown in a list row like any other word.
 */
public class Bookmark extends WordItem {
    public Bookmark(String word) {
        super(word);
    }
}
