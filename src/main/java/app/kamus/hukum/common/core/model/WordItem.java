package app.kamus.hukum.common.core.model;

/**
 * One dictionary word. A list row shows the word itself, which is then read back as the word to
 * look up.
 */
public class WordItem {
    private final String word;

    public WordItem(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return word;
    }
}
