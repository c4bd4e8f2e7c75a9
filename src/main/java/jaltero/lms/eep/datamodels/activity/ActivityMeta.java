/*
 * Holds the paging counters of a list response (total, item count, page size, current page and
 * number of pages), with plain accessors and nothing derived between them.
 */
package jaltero.lms.eep.datamodels.activity;

public class ActivityMeta {
    private int total;
    private int itemCount;
    private int pageSize;
    private int currentPage;
    private int numberOfPages;

    public int getTotal(){ return this.total; }
    public int getItemCount(){ return this.itemCount; }
    public int getPageSize(){ return this.pageSize; }
    public int getCurrentPage(){ return this.currentPage; }
    public int getNumberOfPages(){ return this.numberOfPages; }

    public void setTotal(int value){ this.total = value; }
    public void setItemCount(int value){ this.itemCount = value; }
    public void setPageSize(int value){ this.pageSize = value; }
    public void setCurrentPage(int value){ this.currentPage = value; }
    public void setNumberOfPages(int value){ this.numberOfPages = value; }
}
