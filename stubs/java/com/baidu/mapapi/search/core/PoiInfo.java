/*
 * Stand-in for the Baidu map SDK (no registry serves it): one place found by a search.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {
    public String name;
    public String address;
    public String phoneNum;
}
