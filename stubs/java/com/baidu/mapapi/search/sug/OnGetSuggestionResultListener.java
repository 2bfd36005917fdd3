/*
 * Stand-in for the Baidu map SDK (no registry serves it): receives keyword suggestions.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
