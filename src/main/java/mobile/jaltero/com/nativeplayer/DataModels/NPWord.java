/*
 * Holds a glossary word with its meaning. As an NPSearchResultItem it can sit in the search list,
 * where SearchResultAdapter shows the meaning under it.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

/**
 * A glossary word with its meaning.
 */
public class NPWord extends NPSearchResultItem {
    private String word;
    private String meaning;

    public NPWord(String word, String meaning) {
        this.word = word;
        this.meaning = meaning;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }
}
