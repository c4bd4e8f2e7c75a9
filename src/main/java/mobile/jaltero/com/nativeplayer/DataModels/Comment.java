/*
 * Plain holder pairing a comment's page id with its text.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

public class Comment {
    public String commentPageId;
    public String commentText;

    public Comment(){

    }
}
