package XMLSpyInterface;

/**
 * Stand-in for the XMLSpy Java interface (package XMLSpyInterface), which cannot be had here: the
 * classes and methods that the XMLSpy kit looks up by reflection, loaded from XMLSpy.classPath.
 * An instance stands for a running XMLSpy; it documents schemas with the diagrams of the
 * OxygenXML stand-in's drawing code. The instance answers until it is quit or released.
 */
public class SpyApplication {

    boolean running = true;
    boolean visible;

    public SpyApplication() {
    }

    public void ShowApplication(boolean show) {
        visible = show;
    }

    public void Quit() {
        running = false;
    }

    public void ReleaseInstance() {
        running = false;
    }

    public SpyDialogs GetDialogs() {
        return new SpyDialogs();
    }

    public SpyDocuments GetDocuments() {
        return running ? new SpyDocuments() : null;
    }
}
