package com.torterel.util;

/**
 * 访问服务器WebService
 */
public class WebServiceHelper {
    /**
     * 服务器地址，以 / 结尾；由系统属性 cjy.appURL 设置
     */
    public static String appURL = withSlash(System.getProperty("cjy.appURL", "http://127.0.0.1:8080/"));

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
