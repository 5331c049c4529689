// Stand-in for ksoap2 (org.ksoap2): not served by any registry here.
package org.ksoap2;

import android.util.Xml;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

/**
 * A SOAP 1.1 envelope. bodyOut (a SoapObject) is written as the request body; parse() reads the
 * first element of a response's Body into bodyIn as a SoapObject, whose child elements become
 * properties: nested SoapObjects for elements with children, Strings for text-only elements and
 * null for xsi:nil ones.
 */
public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    public Object bodyOut;
    public Object bodyIn;

    /**
     * The version is only stored, and the namespaces are always the SOAP 1.1 ones; ksoap2 picks
     * its envelope and schema namespaces from the version.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }

    /**
     * This writes text to a Writer, whereas ksoap2's write takes an XmlSerializer.
     */
    public void write(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        w.write("<v:Envelope xmlns:v=\"" + ENV + "\" xmlns:i=\"" + XSI + "\"><v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            writeElement(w, body.getName(), body.getNamespace(), body, 0);
        } else if (bodyOut != null) {
            w.write(escape(String.valueOf(bodyOut)));
        }
        w.write("</v:Body></v:Envelope>");
    }

    private static void writeElement(Writer w, String name, String namespace, Object value, int depth)
            throws IOException {
        String tag = name;
        String nsDecl = "";
        if (namespace != null && !namespace.isEmpty()) {
            tag = "n" + depth + ":" + name;
            nsDecl = " xmlns:n" + depth + "=\"" + escape(namespace) + "\"";
        }
        if (value == null) {
            w.write("<" + tag + nsDecl + " i:nil=\"true\" />");
        } else if (value instanceof SoapObject) {
            SoapObject o = (SoapObject) value;
            w.write("<" + tag + nsDecl + ">");
            for (int i = 0; i < o.getPropertyCount(); i++) {
                Object child = o.getProperty(i);
                String childNs = child instanceof SoapObject ? ((SoapObject) child).getNamespace() : null;
                writeElement(w, o.getPropertyName(i), childNs, child, depth + 1);
            }
            w.write("</" + tag + ">");
        } else {
            w.write("<" + tag + nsDecl + ">" + escape(String.valueOf(value)) + "</" + tag + ">");
        }
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /**
     * Reads a response envelope into bodyIn (null when the Body is empty). A SOAP Fault throws an
     * IOException carrying its faultstring, leaving bodyIn null.
     */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        // ksoap2's parse takes an XmlPullParser, and its base envelope stores the body as a Node,
        // not a SoapObject.
        bodyIn = null;
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        int event;
        while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "Body".equals(p.getName()) && ENV.equals(p.getNamespace())) {
                while ((event = p.next()) != XmlPullParser.END_TAG) {
                    if (event == XmlPullParser.END_DOCUMENT) {
                        throw new XmlPullParserException("Unexpected end of SOAP response");
                    }
                    if (event == XmlPullParser.START_TAG) {
                        boolean fault = "Fault".equals(p.getName()) && ENV.equals(p.getNamespace());
                        SoapObject body = (SoapObject) readElement(p, true);
                        if (fault) {
                            // ksoap2 does not throw here; it stores a SoapFault in bodyIn.
                            throw new IOException("SOAP fault: " + body.getProperty("faultstring"));
                        }
                        bodyIn = body;
                        return;
                    }
                }
                return;
            }
        }
        throw new XmlPullParserException("No SOAP Body in the response");
    }

    /** Reads the element at the parser's START_TAG up to and including its END_TAG. */
    private static Object readElement(XmlPullParser p, boolean asObject) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(p.getNamespace(), p.getName());
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        boolean hasChildren = false;
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = p.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of SOAP response");
            } else if (event == XmlPullParser.START_TAG) {
                hasChildren = true;
                String childName = p.getName();
                object.addProperty(childName, readElement(p, false));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            }
        }
        if (asObject || hasChildren) {
            return object;
        }
        return nil ? null : text.toString();
    }
}
