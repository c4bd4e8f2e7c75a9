/*
 * Image reference for exam content: a photo URL plus integer width and height, each stored as
 * given and null or zero when unset.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamImage {
    private int height;
    private String photoUrl;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
