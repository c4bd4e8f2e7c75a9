/*
 * Holds paging figures for a response as seven int fields with a getter and setter each; all start
 * at 0.
 */
package jaltero.lms.eep.datamodels;

public class GroupUserResponseMeta {
    /**
     * Nothing here ties the fields together: numberOfPages is not derived from total and pageSize,
     * and currentPage is not checked against numberOfPages, so any consistency comes from whoever
     * sets them.
     */
    private int currentPage;
    private int numberOfPages;
    private int numberOfRecords;
    private int numberOfResults;
    private int pageSize;
    /**
     * total and totalResult, like numberOfRecords and numberOfResults, are separate fields with no
     * rule here that they agree.
     */
    private int total;
    private int totalResult;

    public int getCurrentPage() {
        return this.currentPage;
    }

    public int getNumberOfPages() {
        return this.numberOfPages;
    }

    public int getNumberOfRecords() {
        return this.numberOfRecords;
    }

    public int getNumberOfResults() {
        return this.numberOfResults;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public int getTotal() {
        return this.total;
    }

    public int getTotalResult() {
        return this.totalResult;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setNumberOfPages(int numberOfPages) {
        this.numberOfPages = numberOfPages;
    }

    public void setNumberOfRecords(int numberOfRecords) {
        this.numberOfRecords = numberOfRecords;
    }

    public void setNumberOfResults(int numberOfResults) {
        this.numberOfResults = numberOfResults;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotalResult(int totalResult) {
        this.totalResult = totalResult;
    }
}
