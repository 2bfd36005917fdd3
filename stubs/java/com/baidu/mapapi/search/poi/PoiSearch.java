/*
 * Stand-in for the Baidu map SDK (no registry serves it): the nearby place search that Baidu's
 * server answers. It answers from a small list of Fushun places kept here (real places; the
 * positions are approximate, the addresses and phone numbers samples): the places whose name or
 * kind holds the keyword, nearest first, the page pageNum of pageCapacity places.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    /** name, kind, address, phone, latitude, longitude */
    private static final String[][] PLACES = {
        {"雷锋纪念馆", "景点", "抚顺市望花区和平路", "024-56110001", "41.8530", "123.8020"},
        {"抚顺战犯管理所旧址", "景点", "抚顺市顺城区宁远街", "024-56110002", "41.8905", "123.9100"},
        {"高尔山公园", "景点", "抚顺市顺城区", "024-56110003", "41.8960", "123.9330"},
        {"劳动公园", "景点", "抚顺市新抚区", "024-56110004", "41.8620", "123.8950"},
        {"西露天矿观景台", "景点", "抚顺市新抚区", "024-56110005", "41.8440", "123.8700"},
        {"平顶山惨案纪念馆", "景点", "抚顺市东洲区", "024-56110006", "41.8380", "123.9650"},
        {"萨尔浒风景区", "景点", "抚顺市东洲区", "024-56110007", "41.9000", "124.0500"},
        {"元帅林", "景点", "抚顺市东洲区章党镇", "024-56110008", "41.8900", "124.1600"},
        {"清永陵", "景点", "抚顺市新宾满族自治县永陵镇", "024-56110009", "41.7100", "124.8000"},
        {"赫图阿拉城", "景点", "抚顺市新宾满族自治县永陵镇", "024-56110010", "41.6950", "124.8500"},
        {"抚顺宾馆", "酒店", "抚顺市新抚区", "024-56120001", "41.8640", "123.9000"},
        {"抚顺友谊宾馆", "酒店", "抚顺市顺城区", "024-56120002", "41.8800", "123.9200"},
        {"浑河酒吧", "酒吧", "抚顺市新抚区", "024-56130001", "41.8660", "123.9080"},
        {"抚顺百货大楼", "商场", "抚顺市新抚区", "024-56140001", "41.8650", "123.9050"},
        {"抚顺万达广场", "商场", "抚顺市顺城区", "024-56140002", "41.8850", "123.9300"},
        {"抚顺万达影城", "影院", "抚顺市顺城区", "024-56150001", "41.8852", "123.9302"},
        {"新抚电影院", "影院", "抚顺市新抚区", "024-56150002", "41.8630", "123.8980"},
        {"欢唱KTV", "KTV", "抚顺市新抚区", "024-56160001", "41.8670", "123.9060"},
        {"金嗓子KTV", "KTV", "抚顺市望花区", "024-56160002", "41.8550", "123.8100"},
    };

    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The answer comes at once: the listener runs on the calling thread before this method
     * returns, whereas the Baidu SDK sends the search to its server and calls the listener later,
     * asynchronously.
     */
    public boolean searchNearby(final PoiNearbySearchOption option) {
        List<String[]> found = new ArrayList<String[]>();
        for (String[] place : PLACES) {
            if (place[0].contains(option.keyword) || place[1].contains(option.keyword)) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Double.compare(distance(option, a), distance(option, b));
            }
        });
        List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
        int from = Math.min(option.pageNum * option.pageCapacity, found.size());
        for (String[] place : found.subList(from, Math.min(from + option.pageCapacity, found.size()))) {
            PoiInfo info = new PoiInfo();
            info.name = place[0];
            info.address = place[2];
            info.phoneNum = place[3];
            allPoi.add(info);
        }
        if (listener != null) {
            // A search that finds nothing still reports NO_ERROR with an empty list here; Baidu
            // reports RESULT_NOT_FOUND instead.
            listener.onGetPoiResult(new PoiResult(allPoi));
        }
        // Always true here, even with no listener; in the SDK the value tells whether the request
        // could be sent.
        return true;
    }

    /** Squared distance on a local flat map, enough to order places by nearness. */
    private static double distance(PoiNearbySearchOption option, String[] place) {
        double dLat = Double.parseDouble(place[4]) - option.location.latitude;
        double dLng = (Double.parseDouble(place[5]) - option.location.longitude)
                * Math.cos(Math.toRadians(option.location.latitude));
        return dLat * dLat + dLng * dLng;
    }

    public void destroy() {
        listener = null;
    }
}
