package mobile.jaltero.com.nativeplayer.DataModels;

import java.util.ArrayList;

/**
 * One letter of the glossary and the words listed under it.
 */
public class NPLetter {
    private String letter;
    private ArrayList<NPWord> words = new ArrayList<>();

    public NPLetter(String letter) {
        this.letter = letter;
    }

    public String getLetter() {
        return letter;
    }

    public ArrayList<NPWord> getWords() {
        return words;
    }
}
