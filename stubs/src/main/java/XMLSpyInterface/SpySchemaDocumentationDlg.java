package XMLSpyInterface;

/**
 * Stand-in for XMLSpy's schema documentation settings (see SpyApplication). It keeps the output
 * file, whether diagrams are shown, whether simple types and the other components are included
 * (IncludeAll sets both) and whether the details (the annotations) are written. Diagrams are PNG
 * images; the EMF format (1) is refused.
 */
public class SpySchemaDocumentationDlg {

    String outputFile;
    boolean showDiagram;
    boolean includeAll = true;
    boolean includeSimpleTypes = true;
    boolean allDetails;

    public void SetOutputFile(String file) {
        outputFile = file;
    }

    public void SetShowResult(boolean show) {
    }

    public void IncludeAll(boolean all) {
        includeAll = all;
        includeSimpleTypes = all;
    }

    public void SetIncludeSimpleTypes(boolean simpleTypes) {
        includeSimpleTypes = simpleTypes;
    }

    public void AllDetails(boolean details) {
        allDetails = details;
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
