/*
 * Calls the SOAP weather method through ksoap2 and returns each property of the response as a
 * string. The request runs on a helper thread that the caller joins. Any exception from that
 * thread is handed back through a one-element array and rethrown on the caller's thread.
 */
package com.torterel.util;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 访问天气WebService
 */
public class WeatherWebService {
    private static final String NAMESPACE = "http://WebXml.com.cn/";
    private static final String METHOD = "getWeatherbyCityName";

    /**
     * 获取城市的天气信息
     *
     * 服务地址由系统属性 cjy.weatherURL 设置。请求在工作线程上执行，本方法等待其结束，
     * 所以可在主线程调用。
     *
     * @param cityName 城市名
     * @return 天气服务返回的字符串列表
     */
    public static List<String> getWeather(String cityName) throws Exception {
        // Falls back to the weather service under WebServiceHelper.appURL when the property is
        // unset.
        String url = System.getProperty("cjy.weatherURL",
                WebServiceHelper.appURL + "WebServices/WeatherWebService.asmx");
        SoapObject request = new SoapObject(NAMESPACE, METHOD);
        request.addProperty("theCityName", cityName);
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        // dotNet makes ksoap2 encode parameters the way ASMX services expect.
        envelope.dotNet = true;
        final HttpTransportSE ht = new HttpTransportSE(url);
        final Exception[] error = new Exception[1];
        // 网络请求不能在主线程执行
        Thread thread = new Thread() {
            public void run() {
                try {
                    ht.call(NAMESPACE + METHOD, envelope);
                } catch (Exception e) {
                    error[0] = e;
                }
            }
        };
        thread.start();
        // join blocks the caller until the call ends and makes the envelope and the error written
        // by the thread visible here.
        thread.join();
        if (error[0] != null) {
            throw error[0];
        }
        SoapObject result = (SoapObject) envelope.getResponse();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            list.add(result.getProperty(i).toString());
        }
        return list;
    }
}
