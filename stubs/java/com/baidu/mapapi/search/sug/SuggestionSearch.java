/*
 * Stand-in for the Baidu map SDK (no registry serves it): the keyword suggestion search, which
 * the app creates and releases but never asks.
 */
package com.baidu.mapapi.search.sug;

/**
 * There is no requestSuggestion here, unlike Baidu's SuggestionSearch, so the listener set below
 * is never called.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
