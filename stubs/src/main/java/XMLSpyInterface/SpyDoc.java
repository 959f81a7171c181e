package XMLSpyInterface;

import com.syrenix.stubs.xsd.SchemaDiagrams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Stand-in for an XMLSpy document (see SpyApplication): writes the documentation of its schema as
 * XHTML, one anchored entry per global component that the settings include (kind, name, with all
 * details its annotation, then the diagram image with its image map), and the diagram images
 * beside it.
 */
public class SpyDoc {

    private final String location;

    SpyDoc(String location) {
        this.location = location;
    }

    /**
     * The body is empty, so the view never changes; in XMLSpy this call switches the document to
     * the given view mode.
     */
    public void SwitchViewMode(long mode) {
    }

    public void GenerateSchemaDocumentation(SpySchemaDocumentationDlg dlg) throws Exception {
        SchemaDiagrams schema = new SchemaDiagrams(location);
        File out = new File(dlg.outputFile).getAbsoluteFile();
        schema.draw(out.getParentFile(), "png", false);
        Writer w = new OutputStreamWriter(new FileOutputStream(out), "UTF-8");
        try {
            w.write("<html><body><h1>Schema&nbsp;" + SchemaDiagrams.escape(location) + "</h1>\n");
            for (int i = 0; i < schema.components.size(); i++) {
                SchemaDiagrams.Component c = (SchemaDiagrams.Component) schema.components.get(i);
                if (!(c.kind.equals("simpleType") ? dlg.includeSimpleTypes : dlg.includeAll))
                    continue;
                String anchor = c.kind + '_' + c.name;
                w.write("<a name=\"" + anchor + "\"/><table><tr><td>" + c.kind + "</td><td>" + SchemaDiagrams.escape(c.name) + "</td></tr></table>\n");
                if (dlg.allDetails && c.annotation != null)
                    w.write("<p>" + SchemaDiagrams.escape(c.annotation) + "</p>\n");
                if (!dlg.showDiagram)
                    continue;
                w.write("<img src=\"" + SchemaDiagrams.escape(c.image) + "\" usemap=\"#m_" + anchor + "\"/><map name=\"m_" + anchor + "\">");
                for (int j = 0; j < c.areas.length; j++) {
                    SchemaDiagrams.Component ref = (SchemaDiagrams.Component) c.refs.get(j);
                    w.write("<area href=\"#" + ref.kind + '_' + ref.name + "\" coords=\"" + c.areas[j].x + ',' + c.areas[j].y
                        + ',' + (c.areas[j].x + c.areas[j].width) + ',' + (c.areas[j].y + c.areas[j].height) + "\"/>");
                }
                w.write("</map>\n");
            }
            w.write("</body></html>\n");
        }
        finally {
            w.close();
        }
    }

    /**
     * The body is empty and the argument is ignored; in XMLSpy this call closes the document,
     * discarding its changes when asked to.
     */
    public void Close(boolean discard) {
    }

    public void ReleaseInstance() {
    }
}
