/*
 * Holds one search history entry as a single public, mutable title string.
 */
package jaltero.lms.eep.datamodels;

public class SearchHistoryItem {
    public String searchHistoryTitle;
    public SearchHistoryItem(String searchHistoryTitle)
    {
        this.searchHistoryTitle = searchHistoryTitle;
    }
}
