package com.rallevan.body.events;

/**
 * Fired when the search text of the workout tabs changes.
 */
public class SearchEvent {
    private String searchText;

    public SearchEvent(String searchText) {
        this.searchText = searchText;
    }

    public String getSearchText() {
        return searchText;
    }
}
