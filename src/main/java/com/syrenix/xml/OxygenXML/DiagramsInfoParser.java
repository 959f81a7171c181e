/*
 * Turns the diagrams information XML into objects through SAX callbacks. A schema element becomes
 * the current SchemaInfo, and a component element becomes a ComponentInfo tied to that schema and
 * appended to components. A diagram element becomes a DiagramInfo attached to the current
 * component, and an area element is added to the current diagram. Nesting is tracked only through
 * the most recent schema, component and diagram, so each element relies on its parent kind having
 * appeared earlier in the document. Callers run parse and then read components.
 */
package com.syrenix.xml.OxygenXML;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Parses the diagrams information of the components snapshot as generated
 * by <b>DiagramsInfo.xsl</b> used by <b>Kit</b>.
 *
 * @see Kit
 */
final class DiagramsInfoParser extends DefaultHandler
{
    /**
     * Set before parsing so that each DiagramInfo resolves its file name against the output
     * directory.
     */
    private String outputDir;

    Vector components = new Vector();
    Vector entries = new Vector();

    /**
     * The current context that startElement attaches child elements to.
     */
    private SchemaInfo schema = null;
    private ComponentInfo component = null;
    private DiagramInfo diagram = null;

    void parse(String file, String outputDir)
    throws IOException, SAXException
    {
        this.outputDir = outputDir;

        XMLReader parser = XMLReaderFactory.createXMLReader();
        // With namespaces on, startElement receives local names. Validation and external entities
        // are off.
        parser.setFeature("http://xml.org/sax/features/namespaces", true);
        parser.setFeature("http://xml.org/sax/features/validation", false);
        parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        parser.setContentHandler(this);

        // The reader is closed in the finally block even when parsing throws.
        Reader r = new BufferedReader(new FileReader(file), 10240);
        try { parser.parse(new InputSource(r)); }
        finally { r.close(); }
    }

    public void startElement(String uri, String name, String raw,
    Attributes attrs) throws SAXException
    {
        if(name.equals("schema"))
        {
            schema = new SchemaInfo(attrs);
        }
        else if(name.equals("component"))
        {
            component = new ComponentInfo(schema, attrs);
            components.add(component);
        }
        else if(name.equals("diagram"))
        {
            diagram = new DiagramInfo(attrs, outputDir);
            // A diagram element must follow a component element, because it is attached to the
            // current component.
            component.diagram = diagram;
        }
        else if(name.equals("area"))
        {
            diagram.addArea(attrs);
        }
    }
}
