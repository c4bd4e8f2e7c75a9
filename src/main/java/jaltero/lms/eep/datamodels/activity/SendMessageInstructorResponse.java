/*
 * Wraps the single result item returned after a message is sent to an instructor; the field is
 * public, so code can read or replace it without the accessors.
 */
package jaltero.lms.eep.datamodels.activity;

public class SendMessageInstructorResponse {
    public SendMessageInstructorResponseItem responseSendMessageToInstructor;

    public SendMessageInstructorResponseItem getResponseSendMessageToInstructor() {
        return responseSendMessageToInstructor;
    }

    public void setResponseSendMessageToInstructor(SendMessageInstructorResponseItem responseSendMessageToInstructor) {
        this.responseSendMessageToInstructor = responseSendMessageToInstructor;
    }
}
