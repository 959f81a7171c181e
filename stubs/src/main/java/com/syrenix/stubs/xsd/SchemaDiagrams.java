package com.syrenix.stubs.xsd;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Part of the stand-ins for the outside XML editors (the OxygenXML diagram command and the XMLSpy
 * Java interface): reads an XSD, lists its global components with the global components that each
 * refers to, and draws one diagram per component, a box for the component over one box per
 * referenced component. The boxes of the referenced components are the diagram's areas.
 */
public final class SchemaDiagrams {

    static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
    static final String[] KINDS = {"element", "complexType", "simpleType", "group", "attributeGroup", "attribute"};

    public final String namespace;
    public final Vector components = new Vector();
    private final HashMap byKey = new HashMap();

    /**
     * A global component and, once drawn, its image file name and one area per reference.
     */
    public static final class Component {
        public String id, kind, name, annotation, image;
        public final Vector refs = new Vector();
        public Rectangle[] areas;
        Element decl;
    }

    /**
     * Reads the XSD at the URL or path.
     */
    public SchemaDiagrams(String xsd) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        String uri = xsd.indexOf(':') > 1 ? xsd : new File(xsd).toURI().toString();
        Element schema = f.newDocumentBuilder().parse(uri).getDocumentElement();
        namespace = schema.getAttribute("targetNamespace");
        for (Node n = schema.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !XSD_NS.equals(n.getNamespaceURI()) || !((Element) n).hasAttribute("name"))
                continue;
            Component c = new Component();
            c.decl = (Element) n;
            c.kind = n.getLocalName();
            c.name = c.decl.getAttribute("name");
            c.id = "c" + (components.size() + 1);
            for (int i = 0; i < KINDS.length; i++) {
                if (KINDS[i].equals(c.kind)) {
                    components.add(c);
                    byKey.put(c.kind + ' ' + c.name, c);
                }
            }
        }
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.get(i);
            c.annotation = text(c.decl, "documentation");
            collectRefs(c, c.decl);
        }
    }

    private static String text(Element e, String localName) {
        Node n = e.getElementsByTagNameNS(XSD_NS, localName).item(0);
        return n != null ? n.getTextContent().trim() : null;
    }

    /**
     * The components that the declaration and its descendants name in ref, type, base,
     * itemType or substitutionGroup.
     */
    private void collectRefs(Component c, Element e) {
        String[][] refAttrs = {{"ref", e.getLocalName()}, {"type", "complexType"}, {"type", "simpleType"},
            {"base", "complexType"}, {"base", "simpleType"}, {"itemType", "simpleType"}, {"substitutionGroup", "element"}};
        for (int i = 0; i < refAttrs.length; i++) {
            String value = e.getAttribute(refAttrs[i][0]);
            int colon = value.indexOf(':');
            String ns = e.lookupNamespaceURI(colon > 0 ? value.substring(0, colon) : null);
            Object target = byKey.get(refAttrs[i][1] + ' ' + value.substring(colon + 1));
            if (target != null && namespace.equals(ns != null ? ns : "") && !c.refs.contains(target))
                c.refs.add(target);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                collectRefs(c, (Element) n);
    }

    /**
     * Draws the diagram of every component into the folder, as png, gif or jpeg files, with the
     * annotation under the component's box if asked.
     */
    public void draw(File dir, String format, boolean annotations) throws IOException {
        dir.mkdirs();
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.get(i);
            boolean note = annotations && c.annotation != null;
            int top = note ? 70 : 50;
            BufferedImage img = new BufferedImage(240, top + 40 * c.refs.size() + 10, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            box(g, new Rectangle(10, 10, 220, 30), c);
            if (note)
                g.drawString(c.annotation, 14, 58);
            c.areas = new Rectangle[c.refs.size()];
            for (int j = 0; j < c.areas.length; j++) {
                c.areas[j] = new Rectangle(30, top + 40 * j, 200, 30);
                box(g, c.areas[j], (Component) c.refs.get(j));
            }
            g.dispose();
            c.image = c.kind + '_' + c.name + '.' + (format.equals("jpeg") ? "jpg" : format);
            if (!ImageIO.write(img, format, new File(dir, c.image)))
                throw new IOException("No image writer for " + format);
        }
    }

    /**
     * The text with &amp;, &lt; and the double quote escaped, for XML text and attribute values.
     */
    public static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void box(Graphics2D g, Rectangle r, Component c) {
        g.setColor(Color.BLACK);
        g.draw(r);
        g.drawString(c.kind + ' ' + c.name, r.x + 4, r.y + 20);
    }
}
