package net.dorsatro.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an XML reply into a DOM document and the text of child elements.
 */
public class XMLParser {

    public Document getDomElement(String xml) {
        try {
            // Parse failures, including null input, are logged and give a null document.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            LogUtil.logPrint("XMLParser", "getDomElement", e.toString());
            return null;
        }
    }

    /** The text of the first element with the tag under e, "" when there is none. */
    public String getValue(Element e, String tagName) {
        // This searches all descendants in document order, not only direct children.
        NodeList nodes = e.getElementsByTagName(tagName);
        if (nodes.getLength() == 0) {
            return "";
        }
        Node node = nodes.item(0);
        return node.getTextContent() == null ? "" : node.getTextContent();
    }
}
