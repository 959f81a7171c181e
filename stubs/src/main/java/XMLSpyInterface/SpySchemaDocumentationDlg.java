package XMLSpyInterface;

/**
 * Stand-in for XMLSpy's schema documentation settings (see SpyApplication). Diagrams are PNG
 * images; the EMF format (1) is refused.
 */
public class SpySchemaDocumentationDlg {

    String outputFile;
    boolean showDiagram;

    public void SetOutputFile(String file) {
        outputFile = file;
    }

    public void SetShowResult(boolean show) {
    }

    public void IncludeAll(boolean all) {
    }

    public void SetIncludeSimpleTypes(boolean simpleTypes) {
    }

    public void AllDetails(boolean details) {
    }

    public void SetShowDiagram(boolean show) {
        showDiagram = show;
    }

    public void SetDiagramFormat(long format) {
        if (format == 1)
            throw new IllegalArgumentException("EMF diagrams are not supported");
    }

    public void ReleaseInstance() {
    }
}
