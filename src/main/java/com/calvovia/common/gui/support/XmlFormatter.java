/*
 * Reformats an XML string by parsing the trimmed text into a DOM, removing whitespace-only text
 * nodes, and writing the tree back through an indenting identity transform. Errors from parsing or
 * transforming are passed on to the caller.
 */
package com.calvovia.common.gui.support;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Pretty-prints XML with an indent of two.
 */
public class XmlFormatter {

    public String format(String xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // These three settings stop the parser from reading external entities or an external DTD,
        // so only the given string is read.
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        dbf.setXIncludeAware(false);
        // The text is trimmed because whitespace before an XML declaration makes the parse fail.
        Document doc = dbf.newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml.trim())));
        // whitespace-only text nodes would keep the old layout
        NodeList blanks = (NodeList) XPathFactory.newInstance().newXPath()
                .evaluate("//text()[normalize-space()='']", doc, XPathConstants.NODESET);
        for (int i = 0; i < blanks.getLength(); i++) {
            Node n = blanks.item(i);
            n.getParentNode().removeChild(n);
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        // This property, read by the JDK's built-in transformer, sets the indent to two spaces.
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        // The transformer would otherwise add a declaration, so one is only written when the input
        // began with one; for example, "<a><b/></a>" comes back without one.
        if (!xml.trim().startsWith("<?xml")) {
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        }
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }
}
