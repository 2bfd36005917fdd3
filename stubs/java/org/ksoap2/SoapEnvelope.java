/*
 * Stand-in for the ksoap2 library (no registry serves it): a SOAP 1.1 envelope, written from the
 * app's callers (test.Truivel, util.WebServiceHelper, util.WeatherWebService). Only the members
 * they use are here.
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

/** A SOAP 1.1 envelope: the request body to send and the response body read back. */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public int version;
    /** The request: a SoapObject naming the method, one property per parameter. */
    public Object bodyOut;
    /** The first element of the response body: a SoapObject, or a SoapFault. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The request document. */
    public String write() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI)
                .append("\"><soap:Body>");
        SoapObject request = (SoapObject) bodyOut;
        // The default xmlns puts every parameter in the method's namespace whatever dotNet holds;
        // in ksoap2 that happens only when dotNet is true, and otherwise the parameters carry no
        // namespace.
        xml.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace()))
                .append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            Object value = request.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" xsi:nil=\"true\"/>");
            } else {
                // Values go out as toString() text without xsi:type, a nested SoapObject included;
                // ksoap2 writes nested objects as elements and adds type attributes unless
                // implicitTypes is set.
                xml.append('<').append(name).append('>').append(escape(value.toString())).append("</")
                        .append(name).append('>');
            }
        }
        xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
        return xml.toString();
    }

    /** Reads a response document into bodyIn. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element body = child(root, "Body");
        Element first = body == null ? null : firstElement(body);
        if (!ENV.equals(root.getNamespaceURI()) || first == null) {
            throw new XmlPullParserException("not a SOAP envelope");
        }
        if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            bodyIn = new SoapFault(text(child(first, "faultcode")), text(child(first, "faultstring")));
        } else {
            bodyIn = read(first);
        }
    }

    /**
     * An element holding elements, or nothing at all, becomes a SoapObject; one marked nil becomes
     * null; any other becomes its text.
     */
    private static Object read(Element element) {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        if (firstElement(element) == null && element.getTextContent().length() > 0) {
            // A text value comes back as a plain String; ksoap2 gives a SoapPrimitive here, whose
            // toString() is that same text.
            return element.getTextContent();
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return object;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
