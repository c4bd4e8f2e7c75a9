/*
 * Two flags that report whether a mail and a message were sent; both are false until set, and the
 * fields are package-visible.
 */
package jaltero.lms.eep.datamodels.activity;

public class SendMessageInstructorResponseItem {
    boolean mailSend;
    boolean messageSend;

    public boolean isMailSend() {
        return mailSend;
    }

    public boolean isMessageSend() {
        return messageSend;
    }

    public void setMailSend(boolean mailSend) {
        this.mailSend = mailSend;
    }

    public void setMessageSend(boolean messageSend) {
        this.messageSend = messageSend;
    }
}
