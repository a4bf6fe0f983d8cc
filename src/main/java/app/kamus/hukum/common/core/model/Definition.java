package app.kamus.hukum.common.core.model;

/**
 * One meaning of a word; a word may have several.
 */
public class Definition {
    private final String meaning;

    public Definition(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning() {
        return meaning;
    }
}
