/*
 * Carries a launch URL with a window-parameter string, and prepare() copies two named values out
 * of that string into their own fields.
 */
package jaltero.lms.eep.datamodels.activity;

public class PlayUrl {
    private String aiccSystemId;
    private String interactionId;
    private String playUrl;
    private String windowParams;

    public String getAiccSystemId() {
        return aiccSystemId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getWindowParams() {
        return windowParams;
    }

    /**
     * Splits windowParams on commas, then each piece on '=', and copies the value of keys exactly
     * equal to aiccSystemId or interactionId; "aiccSystemId=42,interactionId=7" sets 42 and 7.
     * Keys are case-sensitive and not trimmed. Pieces without a value are skipped, and a later
     * duplicate overwrites an earlier one. windowParams must be non-null before this call.
     */
    public void prepare(){
        String[] parts = windowParams.split(",");
        for (String item: parts){
            String[] inner = item.split("=");
            if (inner.length > 1){
                if(inner[0].equals("aiccSystemId")){
                    aiccSystemId = inner[1];
                }
                if(inner[0].equals("interactionId")){
                    interactionId = inner[1];
                }
            }
        }
    }

    public void setAiccSystemId(String aiccSystemId) {
        this.aiccSystemId = aiccSystemId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setWindowParams(String windowParams) {
        this.windowParams = windowParams;
    }
}
