package XMLSpyInterface;

/**
 * Stand-in for XMLSpy's open documents (see SpyApplication): opens a schema by URL or path.
 */
public class SpyDocuments {

    public SpyDoc OpenURL(String url, long urlFile, long loading, String user, String password) {
        return new SpyDoc(url);
    }

    public SpyDoc OpenFile(String path, boolean dialog) {
        return new SpyDoc(path);
    }
}
