/*
 * Private fields with no accessors or constructor, so they can be reached only from inside the
 * class or by reflection.
 */
package jaltero.lms.eep.datamodels.exam;

public class ExamResultExamInfo {
    private double duration;
    private double internalBaseClassIdentifier;
    private double minPoint;
    private double numberOfQuestions;
    private Question[] questions;
    private String title;
}
