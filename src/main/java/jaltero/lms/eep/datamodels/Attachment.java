/*
 * Carries one attachment's display name, file address and file type as read-only values.
 */
package jaltero.lms.eep.datamodels;

/**
 * One file of a unit's "attachments" list.
 */
public class Attachment {
    private String attachmentName;
    private String fileUrl;
    private String fileType;

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileType() {
        return fileType;
    }
}
