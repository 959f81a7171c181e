/*
 * Drives an XMLSpy instance through its Java API without compiling against it. The constructor
 * loads the API classes from the given class loader and resolves each needed method, and the other
 * methods call them through Method.invoke. These methods are the hooks that SpyKitWorker runs on
 * its own thread, and they share its application field, which holds the live instance or null.
 * startApplication must succeed before generateDocumentation, which steps from the application to
 * its dialogs, the dialog and the document in a fixed order. Reflection wrappers are removed with
 * unwrap before any error is rethrown as SyreNixException.
 */
package com.syrenix.xml.xmlspy;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.dsm.DSMConstants;
import com.syrenix.api.generator.GOMContext;
import com.syrenix.api.generator.ProgressIndicator;
import com.syrenix.engine.FileUtil;
import com.syrenix.engine.RecordUtil;
import com.syrenix.engine.StringUtil;

import java.lang.reflect.Method;

/**
 * <code>SpyKitWorker</code> subclass that invokes all XMLSpy Java
 * API methods using Java reflection.
 */
final class ReflectiveSpyKit extends SpyKitWorker {

    /**
     * Boxed arguments for long parameters; Method.invoke unboxes each Long to the long that the
     * API method declares.
     */
    private final static Long FORMAT_EMF    = new Long(1);
    private final static Long ZERO          = new Long(0);
    private final static Long ONE           = new Long(1);
    private final static Long VIEW_MODE_DEFAULT = new Long(3);

    /**
     * Kept after construction because startApplication creates each new instance from it.
     */
    private Class appClass;
    private Method showApplicationMethod;
    private Method quitMethod;
    private Method releaseAppMethod;
    private Method getDialogsMethod;
    private Method getDocumentsMethod;
    private Method getSchemaDocDlgMethod;
    private Method setOutputFileMethod;
    private Method setShowResultMethod;
    private Method includeAllMethod;
    private Method setIncludeSimpleTypesMethod;
    private Method allDetailsMethod;
    private Method setShowDiagramMethod;
    private Method setDiagramFormatMethod;
    private Method releaseDlgMethod;
    private Method openUrlMethod;
    private Method openFileMethod;
    private Method switchViewModeMethod;
    private Method generateSchemaDocMethod;
    private Method closeDocMethod;
    private Method releaseDocMethod;

    /**
     * Every API method is looked up once. A missing class or method makes construction fail with
     * SyreNixException, so later calls do no lookup checks.
     */
    ReflectiveSpyKit(ClassLoader loader) throws SyreNixException {
        // Catching Throwable also turns linkage errors raised while loading the API classes into
        // SyreNixException.
        try {
            {
                appClass = loader.loadClass("XMLSpyInterface.SpyApplication");
                showApplicationMethod = appClass.getDeclaredMethod("ShowApplication", Boolean.TYPE);
                quitMethod = appClass.getDeclaredMethod("Quit", RecordUtil.NO_PARAMS);
                releaseAppMethod = appClass.getDeclaredMethod("ReleaseInstance", RecordUtil.NO_PARAMS);
                getDialogsMethod = appClass.getDeclaredMethod("GetDialogs", RecordUtil.NO_PARAMS);
                getDocumentsMethod = appClass.getDeclaredMethod("GetDocuments", RecordUtil.NO_PARAMS);

                Class dialogsClass = loader.loadClass("XMLSpyInterface.SpyDialogs");
                getSchemaDocDlgMethod = dialogsClass.getDeclaredMethod("GetSchemaDocumentationDlg", RecordUtil.NO_PARAMS);
                
                Class schemaDocDlgClass = loader.loadClass("XMLSpyInterface.SpySchemaDocumentationDlg");
                setOutputFileMethod = schemaDocDlgClass.getDeclaredMethod("SetOutputFile", new Class[] { String.class });
                setShowResultMethod = schemaDocDlgClass.getDeclaredMethod("SetShowResult", Boolean.TYPE);
                includeAllMethod = schemaDocDlgClass.getDeclaredMethod("IncludeAll", Boolean.TYPE);
                setIncludeSimpleTypesMethod = schemaDocDlgClass.getDeclaredMethod("SetIncludeSimpleTypes", Boolean.TYPE);
                allDetailsMethod = schemaDocDlgClass.getDeclaredMethod("AllDetails", Boolean.TYPE);
                setShowDiagramMethod = schemaDocDlgClass.getDeclaredMethod("SetShowDiagram", Boolean.TYPE);
                setDiagramFormatMethod = schemaDocDlgClass.getDeclaredMethod("SetDiagramFormat", Long.TYPE);
                releaseDlgMethod = schemaDocDlgClass.getDeclaredMethod("ReleaseInstance", RecordUtil.NO_PARAMS);

                Class documentsClass = loader.loadClass("XMLSpyInterface.SpyDocuments");
                openUrlMethod = documentsClass.getDeclaredMethod("OpenURL", new Class[] {
                    String.class,
                    Long.TYPE,
                    Long.TYPE,
                    String.class,
                    String.class
                });
                openFileMethod = documentsClass.getDeclaredMethod("OpenFile", new Class[] {
                    String.class,
                    Boolean.TYPE
                });

                Class spyDocClass = loader.loadClass("XMLSpyInterface.SpyDoc");
                switchViewModeMethod = spyDocClass.getDeclaredMethod("SwitchViewMode", Long.TYPE);
                // The parameter type is the dialog class loaded above, so the lookup matches the
                // API's own signature.
                generateSchemaDocMethod = spyDocClass.getDeclaredMethod("GenerateSchemaDocumentation", schemaDocDlgClass);
                closeDocMethod = spyDocClass.getDeclaredMethod("Close", Boolean.TYPE);
                releaseDocMethod = spyDocClass.getDeclaredMethod("ReleaseInstance", RecordUtil.NO_PARAMS);
            }
        }

        catch (Throwable e) {
            throw new SyreNixException(unwrap(e));
        }
    }

    protected int getRetryLimit() {
        return 0;
    }

    /**
     * If an instance already exists, only its visibility changes and true is returned. Otherwise a
     * new instance is created, shown and polled until it responds.
     */
    protected boolean startApplication(GOMContext context, boolean show) throws SyreNixException {
        // Only show the application if it has already been created.
        if (application != null) {
            try {
                showApplicationMethod.invoke(
                	application, 
                	show ? Boolean.TRUE : Boolean.FALSE
                );
                return true;
            }
            catch (Throwable e) {
                throw new SyreNixException(unwrap(e));
            }
        }

        ProgressIndicator progress = context.getProgressIndicator();
        if (progress != null)
            progress.message(SpyConstants.LAUNCHING_MESSAGE);
        try {
            // Creation needs a public no-argument constructor; the last catch below wraps any
            // failure.
            application = appClass.newInstance();

            showApplicationMethod.invoke(
            	application, 
            	show ? Boolean.TRUE : Boolean.FALSE
            );

            // Wait until the application becomes responsive.
            int waitCounter = 0;
            // A null from GetDocuments means the instance is not ready yet. With a 10 ms sleep and
            // at most 100 polls, the wait lasts about one second plus the time spent in the calls.
            // The not-responding message appears once, on the first poll.
            while ((getDocumentsMethod.invoke(application, RecordUtil.NO_ARGS)) == null) {
                if (progress != null) {
                    if (waitCounter == 0)
                        progress.message(SpyConstants.NOT_RESPONDING_MESSAGE);
                    // A cancel releases the half-started instance and returns false, which ends
                    // the worker thread's loop.
                    if (progress.isCanceled()) {
                        releaseAppMethod.invoke(application, RecordUtil.NO_ARGS);
                        application = null;
                        return false;
                    }
                }

                try {
                    // An interrupt only cuts this sleep short; the poll still counts.
                    Thread.sleep(10);
                }
                catch (InterruptedException e) {
                }

                waitCounter++;
                // On the 100th failed poll the instance is released and cleared before the error
                // is thrown, so isRunning reports false afterwards.
                if (waitCounter >= 100){
                    releaseAppMethod.invoke(application, RecordUtil.NO_ARGS);
                    application = null;
                    throw new SyreNixException("Cannot connect to XMLSpy: The method 'SpyApplication.GetDocuments()' of XMLSpy Java API constantly returns null");
                }
            }
        }
        catch (SyreNixException e) {
            throw e;
        }
        catch (Throwable e) {
            throw new SyreNixException(unwrap(e));
        }

        if (progress != null)
            progress.message(SpyConstants.LAUNCHED_MESSAGE);

        return true;
    }

    /**
     * Calls Quit and then ReleaseInstance. If Quit throws, the release call is skipped and the
     * error becomes a warning; application is cleared in either case.
     */
    protected void quitApplication() {
        try {
            quitMethod.invoke(application, RecordUtil.NO_ARGS);
            releaseAppMethod.invoke(application, RecordUtil.NO_ARGS);
        }
        catch (Throwable e) {
            kit.getReporter().warning(
            	StringUtil.format(
            		SpyConstants.QUIT_ERROR_MESSAGE, 
            		unwrap(e).toString()
            	)
            );
        }

        application = null;
    }

    /**
     * Does nothing when there is no instance. A failed release is reported only as a warning, and
     * the field is still cleared.
     */
    protected void releaseApplication() {
        if (application != null) {
            try {
                releaseAppMethod.invoke(application, RecordUtil.NO_ARGS);
            }
            catch (Throwable e) {
                kit.getReporter().warning(
                	StringUtil.format(
                		SpyConstants.RELEASE_ERROR_MESSAGE, 
                		unwrap(e).toString()
                	)
                );
            }
            application = null;
        }
    }

    /**
     * Sets up the schema documentation dialog, opens the document, generates into output, then
     * closes and releases the document and then the dialog. Every failure is rethrown as
     * SyreNixException with its unwrapped cause.
     */
    protected void generateDocumentation(String file, String output) throws SyreNixException {
        Object schemaDocDlg = null;
        Object doc = null;

        try {
            // The dialog is fully configured before the document opens: the output path is set,
            // the result is not shown, everything except simple types is included, full details
            // are off and diagrams are on.
            Object dialogs = getDialogsMethod.invoke(application, RecordUtil.NO_ARGS);
            schemaDocDlg = getSchemaDocDlgMethod.invoke(dialogs, RecordUtil.NO_ARGS);
            setOutputFileMethod.invoke(schemaDocDlg, output);
            setShowResultMethod.invoke(schemaDocDlg, Boolean.FALSE);
            includeAllMethod.invoke(schemaDocDlg, Boolean.TRUE);
            setIncludeSimpleTypesMethod.invoke(schemaDocDlg, Boolean.FALSE);
            allDetailsMethod.invoke(schemaDocDlg, Boolean.FALSE);

            setShowDiagramMethod.invoke(schemaDocDlg, Boolean.TRUE);
            // EMF is requested only when the kit's format is EMF. If XMLSpy rejects it,
            // kit.diagramFormat is set to PNG, so the shared kit records the fallback.
            if (kit.diagramFormat == DSMConstants.FORMAT_EMF) {
            	try {
                    setDiagramFormatMethod.invoke(schemaDocDlg, FORMAT_EMF);
            	}
            	catch (Throwable e) {
            		// Ignore error - fall back to PNG
            		kit.diagramFormat = DSMConstants.FORMAT_PNG;
            	}
            }

            Object documents = getDocumentsMethod.invoke(application, RecordUtil.NO_ARGS);

            // URLs go to OpenURL with the fixed extra arguments above; anything else is opened as
            // a local path with OpenFile(file, false).
            if (FileUtil.isUrl(file))
                doc = openUrlMethod.invoke(documents, file, ZERO, ONE, "", "");
            else
                doc = openFileMethod.invoke(documents, file, Boolean.FALSE);

            switchViewModeMethod.invoke(doc, VIEW_MODE_DEFAULT);

            // Generation uses the dialog configured above, after the view mode switch.
            generateSchemaDocMethod.invoke(doc, schemaDocDlg);

            // Cleanup closes the document, releases it and then releases the dialog. These steps
            // run only when every step before them has succeeded, because the catch below releases
            // nothing.
            closeDocMethod.invoke(doc, Boolean.TRUE);

            releaseDocMethod.invoke(doc, RecordUtil.NO_ARGS);

            releaseDlgMethod.invoke(schemaDocDlg, RecordUtil.NO_ARGS);
        }
        catch (Throwable e) {
            throw new SyreNixException(unwrap(e));
        }
    }
}
