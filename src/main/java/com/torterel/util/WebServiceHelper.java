/*
 * Sends one SOAP 1.1 call to the server's WebService.asmx endpoint and returns the reply as text,
 * or null on any failure. The base address is read from a system property when the class loads and
 * always ends with a slash, so paths can be appended directly. It is a public static field, so
 * reassigning it redirects every later call.
 */
package com.torterel.util;

import android.util.Log;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 访问服务器WebService
 */
public class WebServiceHelper {
    /**
     * 服务器地址，以 / 结尾；由系统属性 cjy.appURL 设置
     */
    public static String appURL = withSlash(System.getProperty("cjy.appURL", "http://127.0.0.1:8080/"));
    /**
     * Used twice: as the namespace of the request object and as the prefix of the SOAPAction
     * header sent with each call.
     */
    private static final String NAMESPACE = "http://tempuri.org/";

    private static String withSlash(String url) {
        // A base that already ends in "/" is returned unchanged; any other base gets exactly one
        // slash appended.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 调用一个WebService方法
     *
     * @param methodName 方法名
     * @param params     参数（可为null），每项一个参数
     * @return 方法返回的文本，失败时为null
     */
    public String connWebService(String methodName, Map<String, Object> params) {
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        // A null map sends the method with no parameters; otherwise the parameters are added in
        // the map's iteration order.
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                request.addProperty(entry.getKey(), entry.getValue());
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        try {
            // A new transport is made per call, and it always uses the current appURL.
            new HttpTransportSE(appURL + "WebService.asmx").call(NAMESPACE + methodName, envelope);
            Object response = envelope.getResponse();
            return response == null ? null : response.toString();
        } catch (Exception e) {
            Log.e("WebServiceHelper", methodName + ": " + e);
            return null;
        }
    }
}
