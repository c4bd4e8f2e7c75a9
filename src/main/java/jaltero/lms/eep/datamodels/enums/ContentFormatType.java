/*
 * Content format kinds; the ordinal noted beside each constant is its numeric code, so reordering
 * the constants changes every code.
 */
package jaltero.lms.eep.datamodels.enums;

public enum ContentFormatType {
    ContentFormat_HTML, /// 0
    ContentFormat_1, /// 1
    ContentFormat_VIDEO, /// 2
    ContentFormat_3, /// 3
    ContentFormat_PODCAST, /// 4
    ContentFormat_PDF, /// 5
    ContentFormat_PPTX, /// 6
    ContentFormat_Application /// 7
}
