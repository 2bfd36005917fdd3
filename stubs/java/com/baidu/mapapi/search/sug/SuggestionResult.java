/*
 * Stand-in for the Baidu map SDK (no registry serves it): keyword suggestions (never asked for here).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
