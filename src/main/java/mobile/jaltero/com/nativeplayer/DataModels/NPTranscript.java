package mobile.jaltero.com.nativeplayer.DataModels;

/**
 * The spoken text (ses metni) of one page.
 */
public class NPTranscript {
    public String pageId;
    public String text;

    public NPTranscript(String pageId, String text) {
        this.pageId = pageId;
        this.text = text;
    }
}
