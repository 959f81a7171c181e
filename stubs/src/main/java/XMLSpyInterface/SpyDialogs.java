package XMLSpyInterface;

/**
 * Stand-in for XMLSpy's dialogs object (see SpyApplication).
 */
public class SpyDialogs {

    public SpySchemaDocumentationDlg GetSchemaDocumentationDlg() {
        return new SpySchemaDocumentationDlg();
    }
}
