/*
 * Mutable record of one interaction, with every field held as a string and filled in directly by
 * callers through the public fields.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

public class Interaction {
    public  String interactionCorrectResponsesCount;
    public  String interactionType;
    public  String interactionTimestamp;
    public  String interactionResult;
    public  String interactionQuizID;
    public  String interactionDescription;
    public  String interactionLatency;
    public  String interactionCorrectResponsesPattern;
    public  String intearactionID;
    public  String interactionLearnerResponse;
    public  String interactionScore;
    public  String interactionQuizType;
    public  String interactionQuizTitle;
    public  String interactionWeighting;

    /**
     * Package-private; sets only the id field and leaves every other field null.
     */
    Interaction(String id){
        this.intearactionID = id;
    }

    public Interaction(){
        // Do nothing
    }
}
