package com.syrenix.xml.xmlspy;

/**
 * Some constants for the XMLSpy generators.
 */
public interface SpyConstants {

    /**
     * A path in JAR file to the global properties.
     */
    String PROPERTIES_PATH = "/com/syrenix/xml/xmlspy/resources/flexquery.properties";

    /**
     * The name of the global property that contains version of XMLSpy.
     */
    String VERSION_PROPERTY = "XMLSpy.version";

	/**
	 * A property key of the XMLSpy version string.
	 */
	String VERSION_KEY = "xmlspy.version";

	/**
	 * A property key of the XMLSpy class path string.
	 */
	String CLASS_PATH_PROPERTY = "XMLSpy.classPath";

	/**
	 * A property key of the XMLSpy lib path string.
	 */
	String LIB_PATH_PROPERTY = "XMLSpy.libPath";

    /**
     * The name of the option of XMLSpy API.
     */
    String API_OPTION = "api";

    /**
     * The name of the option of XMLSpy application visibility.
     */
    String SHOW_OPTION = "show";

    /**
     * The name of the option specifying whether the XMLSpy application
     * should be quit.
     */
    String QUIT_OPTION = "quit";

    /**
     * The name of the option specifying the diagram format.
     */
    String DIAGRAM_FORMAT_OPTION = "diagramFormat";

    /**
     * The name of the option that controls correction of the coordinates
     * in the image map of the diagram.
     */
    String FIX_COORDS_OPTION = "fixCoords";

    /**
     * Index of the "old" value in {@link #VERSION_OPTIONS}.
     */
    int VERSION_OLD = 0;

    /**
     * Index of the "2012" value in {@link #VERSION_OPTIONS}.
     */
    int VERSION_2012 = 1;

    /**
     * Values of the API option.
     */
    String[] VERSION_OPTIONS = new String[] {
        "old", "2012"
    };

    /**
     * Index of the "wait" value in {@link #CLOSE_MODES}.
     */
    int CLOSE_WAIT = 0;

    /**
     * Index of the "separately" value in {@link #CLOSE_MODES}.
     */
    int CLOSE_SEPARATELY = 1;

    /**
     * Index of the "no" value in {@link #CLOSE_MODES}.
     */
    int CLOSE_NO = 2;

    /**
     * Values specifying how the closing of XMLSpy is handled after
     * generation has finished.
     */
    String[] CLOSE_MODES = new String[] {
        "wait", "separately", "no"
    };
    
    // Generator messages
    String INTEGRATION_WARNING_PREFIX = "XMLSpy Integration Warning:\n";
    String GENERATION_CANCELED_MESSAGE = "\n\nGeneration canceled by user!\n";
    /**
     * LAUNCHING_MESSAGE is shown before the instance is created; LAUNCHED_MESSAGE once
     * GetDocuments returns a non-null value.
     */
    String LAUNCHING_MESSAGE = "Launching XMLSpy ...";
    String LAUNCHED_MESSAGE = "XMLSpy launched";
    String QUITTING_MESSAGE = "Quitting XMLSpy ...";
    /**
     * Shown once, on the first poll in which GetDocuments still returns null.
     */
    String NOT_RESPONDING_MESSAGE = "XMLSpy is not responding";
    /**
     * %1% is replaced by the text of the error thrown by Quit or ReleaseInstance. The result is
     * reported as a warning and is not thrown.
     */
    String QUIT_ERROR_MESSAGE = "When quitting XMLSpy: %1%";
    /**
     * %1% is replaced by the text of the error thrown by ReleaseInstance; reported as a warning
     * only.
     */
    String RELEASE_ERROR_MESSAGE = "When releasing XMLSpy: %1%";
}
