/*
 * Pairs a Downloads record with the item it belongs to, which may be a Contents, a Course or a
 * CourseDetail, plus an optional SearchList. The derived getters check these sources in a fixed
 * order (Contents, then Course, then CourseDetail) and use the first one that is set. When none is
 * set, getDownloadUrl returns "" and getTypeId and getUnitId return -1.
 */
package jaltero.lms.eep.datamodels;

import jaltero.lms.eep.utils.helpers.AppUtils;

import java.io.Serializable;

public class CourseContentDownloads implements Serializable {
    private static final long serialVersionUID = 1L;
    private Downloads download;
    private Contents content;
    private Course course;
    /** CourseDetail is not Serializable, so the detail is left out when this record is serialized. */
    private transient CourseDetail crsDetail;
    private SearchList searchList;

    public CourseContentDownloads() {
    }

    public Contents getContent() {
        return content;
    }

    /**
     * There is no CourseDetail branch and no empty fallback here, so course must be set whenever
     * content is null.
     */
    public String getContentName() {
        return content != null ? content.getContentName() : course.getListItemTitle();
    }

    public Course getCourse() {
        return course;
    }

    public CourseDetail getCrsDetail() {
        return crsDetail;
    }

    public Downloads getDownload() {
        return download;
    }

    /**
     * A record holding both a content and a course uses the content's URL, because each branch
     * stops at the first non-null source.
     */
    public String getDownloadUrl() {
        if(content != null) {
            return AppUtils.buildContentUrl(content);
        }else if (course != null){
            return AppUtils.buildCourseUrl(course);
        }else if (crsDetail != null){
            return AppUtils.buildCourseDetailUrl(crsDetail);
        }else{
            return "";
        }
    }

    /**
     * The Contents image id is text parsed with Integer.parseInt, so "12" gives 12 and non-numeric
     * text throws NumberFormatException; when content is null, course must be set.
     */
    public int getImageId() {
        return content != null ? Integer.parseInt(content.getImageId()) : course.getListItemImageCode();
    }

    public SearchList getSearchList() {
        return searchList;
    }

    public int getTypeId() {
        // Example: with content and course null and a detail whose course format is "3", the
        // result is 3; with all three null it is -1.
        return content != null ? content.getTypeId() : course != null ? course.getCourseFormat() : crsDetail != null ? Integer.parseInt(crsDetail.getCourseFormat()) : -1;
    }

    public int getUnitId() {
        return content != null ? content.getUnitID() : course != null ? course.getListItemId() : crsDetail != null ? Integer.parseInt(crsDetail.getUnitID()) : -1;
    }

    public void setContent(Contents content) {
        this.content = content;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public void setCrsDetail(CourseDetail crsDetail) {
        this.crsDetail = crsDetail;
    }

    public void setDownload(Downloads download) {
        this.download = download;
    }

    public void setSearchList(SearchList searchList) {
        this.searchList = searchList;
    }
}
