package com.syrenix.xml.OxygenXML;

import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;

import java.awt.Rectangle;
import java.io.File;
import java.util.Vector;

import org.xml.sax.Attributes;

/**
 * Holds information about diagram picture and areas as returned by
 * <b>DiagramsInfo.xsl</b> for a component. Objects of this class correspond
 * to <b>diagram</b> elements in the XML file returned by <b>DiagramsInfo.xsl</b>.
 *
 * @see DiagramsInfoParser
 */
class DiagramInfo
{
    /**
     * Stays null until Kit assigns the default type_name form.
     */
    String name = null;
    File file;
    Vector areas = null;

    DiagramInfo(Attributes attrs, String outputDir)
    {
        // The file attribute is taken relative to the output directory.
        this.file = new File(outputDir, attrs.getValue("file"));
    }

    void addArea(Attributes attrs)
    {
        // Created on the first area, so null means the diagram has no areas. Kit checks for that.
        if(areas == null) areas = new Vector();
        areas.add(new Area(attrs));
    }

    static class Area
    {
        Rectangle bounds;
        String componentId;
        /**
         * Set by Kit to the matched component's element id.
         */
        Object element;

        Area(Attributes attrs)
        {
            // Coordinates are corner pairs "x1,y1,x2,y2". For example "10,20,110,70" becomes
            // Rectangle(10, 20, 100, 50). Unparseable numbers count as 0.
            String[] coords = StringUtil.split(attrs.getValue("coords"), ',');

            int x1 = RecordUtil.parseInt(coords[0], 0);
            int y1 = RecordUtil.parseInt(coords[1], 0);
            int x2 = RecordUtil.parseInt(coords[2], 0);
            int y2 = RecordUtil.parseInt(coords[3], 0);
            bounds = new Rectangle(x1, y1, x2 - x1, y2 - y1);

            componentId = attrs.getValue("compID");
        }
    }
}
