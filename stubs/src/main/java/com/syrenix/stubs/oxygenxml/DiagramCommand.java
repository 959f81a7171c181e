package com.syrenix.stubs.oxygenxml;

import com.syrenix.stubs.xsd.SchemaDiagrams;

import java.io.File;
import java.io.StringReader;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the OxygenXML command-line schema diagram program, which cannot be had here. It
 * takes the two command forms that the OxygenXML kit builds:
 * <PRE>
 *   XSD -cfg:CONFIG                                  (the config file of OxygenXMLConfig.xml)
 *   XSD -out:INFO_FILE -format:custom -xsl:XSL_FILE  (jpeg diagrams)
 * </PRE>
 * draws one diagram per global component of the XSD into the folder of the info file, lists the
 * components, their diagrams and the areas that show referenced components, and turns that list
 * into the info file with the given XSL (DiagramsInfo.xsl). Exits 1 with a message on stderr on
 * failure.
 */
public final class DiagramCommand {

    public static void main(String[] args) {
        try {
            run(args);
        }
        catch (Exception e) {
            System.err.println(e);
            System.exit(1);
        }
    }

    static void run(String[] args) throws Exception {
        Properties p = new Properties();
        p.setProperty("diagram.format", "jpeg");
        for (int i = 1; i < args.length; i++) {
            if (args[i].startsWith("-cfg:"))
                readConfig(args[i].substring(5), p);
            else if (args[i].startsWith("-out:"))
                p.setProperty("outputFile", args[i].substring(5));
            else if (args[i].startsWith("-xsl:"))
                p.setProperty("xslURL", new File(args[i].substring(5)).toURI().toString());
        }
        if (args.length < 2 || p.getProperty("outputFile") == null || p.getProperty("xslURL") == null)
            throw new IllegalArgumentException("Usage: XSD (-cfg:CONFIG | -out:FILE -format:custom -xsl:XSL)");

        SchemaDiagrams schema = new SchemaDiagrams(args[0]);
        File out = new File(p.getProperty("outputFile")).getAbsoluteFile();
        schema.draw(out.getParentFile(), p.getProperty("diagram.format"), Boolean.parseBoolean(p.getProperty("diagram.annotations")));

        StringBuffer list = new StringBuffer("<components schema=\"").append(SchemaDiagrams.escape(args[0]))
            .append("\" namespace=\"").append(SchemaDiagrams.escape(schema.namespace)).append("\">");
        for (int i = 0; i < schema.components.size(); i++) {
            SchemaDiagrams.Component c = (SchemaDiagrams.Component) schema.components.get(i);
            list.append("<component id=\"").append(c.id).append("\" kind=\"").append(c.kind)
                .append("\" name=\"").append(SchemaDiagrams.escape(c.name)).append("\" image=\"").append(SchemaDiagrams.escape(c.image)).append("\">");
            for (int j = 0; j < c.areas.length; j++) {
                java.awt.Rectangle r = c.areas[j];
                list.append("<ref to=\"").append(((SchemaDiagrams.Component) c.refs.get(j)).id).append("\" x1=\"").append(r.x)
                    .append("\" y1=\"").append(r.y).append("\" x2=\"").append(r.x + r.width).append("\" y2=\"").append(r.y + r.height).append("\"/>");
            }
            list.append("</component>");
        }
        list.append("</components>");
        TransformerFactory.newInstance().newTransformer(new StreamSource(p.getProperty("xslURL")))
            .transform(new StreamSource(new StringReader(list.toString())), new StreamResult(out));
    }

    /**
     * The settings of the config file: each child element of its root, by name.
     */
    private static void readConfig(String file, Properties p) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getDocumentElement();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                p.setProperty(n.getNodeName(), n.getTextContent().trim());
    }
}
