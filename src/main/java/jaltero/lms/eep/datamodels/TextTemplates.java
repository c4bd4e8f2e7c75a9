/*
 * Holds a list of TextTemplate entries that starts with two built-in ones, numbered 192 and 225,
 * whose text comes from the app's string resources.
 */
package jaltero.lms.eep.datamodels;

import jaltero.lms.eep.EEPApp;
import jaltero.lms.eep.R;

import java.util.ArrayList;
import java.util.Arrays;

public class TextTemplates {

    private ArrayList<TextTemplate> textTemplates;

    /**
     * Reads the strings through EEPApp.getInstance() when the constructor runs, so construction
     * depends on that instance and its resources being reachable then. The fixed-size
     * Arrays.asList result is copied into an ArrayList, so the list can grow. setTextTemplates
     * replaces it entirely, dropping both defaults.
     */
    public TextTemplates() {

        this.textTemplates = new ArrayList<TextTemplate>( Arrays.asList( new TextTemplate(192, EEPApp.getInstance().getResources().getString(R.string.zorunlu) ) ,
                new TextTemplate(225, EEPApp.getInstance().getResources().getString(R.string.learning_plan) ) ));
    }

    public ArrayList<TextTemplate> getTextTemplates() {
        return textTemplates;
    }

    public void setTextTemplates(ArrayList<TextTemplate> textTemplates) {
        this.textTemplates = textTemplates;
    }
}
