package com.syrenix.xml.xmlspy;

import com.syrenix.api.SyreNixException;
import com.syrenix.api.generator.GOMContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.UndeclaredThrowableException;

/**
 * A class that runs the operations on an XMLSpy instance in a secondary
 * daemon thread.
 */
abstract class SpyKitWorker implements Runnable {

    // Action codes
    private final static int ACTION_LAUNCH  = 1;
    /**
     * Action codes; 0 means no action is pending.
     */
    private final static int ACTION_OPEN    = 2;
    private final static int ACTION_QUIT    = 3;
    private final static int ACTION_RELEASE = 4;

    // The kit passed to the last launch.
    protected SpyKit kit;

    // Secondary thread; null before the first use.
    private Thread thread = null;

    /**
     * The XMLSpy application instance.
     */
    protected Object application = null;

    // Task parameters.
    private int pendingAction;
    private boolean showApplication;
    private GOMContext context;
    private String location;
    private String outputFile;
    private boolean result;
    private SyreNixException failure;
    
    /**
     * Worker loop. Every XMLSpy call runs on this one thread. After each action it notifies the
     * caller waiting on the same monitor, then waits for the next action. It exits after a launch
     * that fails or is canceled, or after a release, so the next launch starts a new thread.
     */
    public synchronized void run() {
        run:
        while (true) {
            int action = pendingAction;
            // Cleared at once, so a wake-up with no new action falls to default and waits again.
            pendingAction = 0;
            
            switch (action) {
                case ACTION_LAUNCH:
                    result = false;
                    failure = null;
                    try {
                        result = startApplication(context, showApplication);
                    }
                    catch (SyreNixException e) {
                        failure = e;
                    }
                    notify();
                    // A launch that fails or is canceled ends the thread.
                    if (!result)
                        break run;
                    break;
                    
                case ACTION_OPEN:
                    try {
                        generateDocumentation(location, outputFile);
                        failure = null;
                    }
                    catch (SyreNixException e) {
                        failure = e;
                    }
                    notify();
                    break;
                    
                case ACTION_QUIT:
                    quitApplication();
                    notify();
                    break;
                    
                case ACTION_RELEASE:
                    releaseApplication();
                    notify();
                    break run;
                    
                default:
                    break;
            }

            try {
                wait();
            }
            catch (InterruptedException e) {
            }
        }
        // Still under the monitor, so the next launch starts a new thread even while this one ends.
        thread = null;
    }

    /**
     * Starts the secondary thread if needed and invokes
     * {@link #startApplication} in it.
     * @param kit the kit that uses this worker.
     * @param context the generator context.
     */
    synchronized boolean launch(SpyKit kit, GOMContext context, boolean showApplication) throws SyreNixException {
        // Caller side of the handshake. The worker's run is synchronized, so it cannot act or
        // notify until this wait releases the monitor, and the reply cannot be missed.
        this.kit = kit;
        // A new thread is needed on first use and after the previous one has ended.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        }
        this.context = context;
        this.showApplication = showApplication;
        pendingAction = ACTION_LAUNCH;
        notify();
        try {
            wait();
        }
        catch (InterruptedException e) {
        }

        // failure was reset by the worker at the start of this launch, so it belongs to this call
        // only.
        if (failure != null)
            throw failure;

        return result;
    }

    /**
     * Invokes {@link #generateDocumentation} in the secondary thread.
     */
    synchronized void open(String location, String outputFile) throws SyreNixException {
        this.location = location;
        this.outputFile = outputFile;
        pendingAction = ACTION_OPEN;
        notify();
        try {
            wait();
        }
        catch (InterruptedException e) {
        }
        // Every open sets or clears failure, so an earlier error is not rethrown here.
        if (failure != null)
            throw failure;
    }

    /**
     * Invokes {@link #quitApplication} in the secondary thread.
     */
    synchronized void quit() throws SyreNixException {
        // Quit errors are reported as warnings by quitApplication, so none reach this call.
        pendingAction = ACTION_QUIT;
        notify();
        try {
            wait();
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * Invokes {@link #releaseApplication} in the secondary thread
     * and lets the thread finish.
     */
    synchronized void release() {
        // The worker releases the instance and leaves its loop, so its thread ends.
        pendingAction = ACTION_RELEASE;
        notify();
        try {
            wait();
        }
        catch (InterruptedException e) {
        }
    }

    /**
     * True only while the worker thread is alive and holds an instance.
     */
    boolean isRunning() {
        return thread != null && thread.isAlive() && application != null;
    }

    /**
     * Removes one level of reflective wrapping so the API's own error is reported. Any other
     * throwable is returned unchanged.
     */
    Throwable unwrap(Throwable e) {
        if (e instanceof InvocationTargetException)
            e = ((InvocationTargetException)e).getTargetException();
        else if (e instanceof UndeclaredThrowableException)
            e = ((UndeclaredThrowableException)e).getUndeclaredThrowable();
        return e;
    }

    protected abstract int getRetryLimit();

    /**
     * Creates an XMLSpy instance, or shows the one already created.
     * @param context the generator context.
     * @return false if the launch was canceled.
     */
    protected abstract boolean startApplication(GOMContext context, boolean show) throws SyreNixException;

    /**
     * Quits the XMLSpy instance. Errors are reported as warnings.
     */
    protected abstract void quitApplication();

    /**
     * Releases the XMLSpy instance. Errors are reported as warnings.
     */
    protected abstract void releaseApplication();

    /**
     * Generates XML Schema documentation.
     * @param file an input document location (a URL or a file path).
     * @param output an output schema documentation path.
     */
    protected abstract void generateDocumentation(String file, String output) throws SyreNixException;

}
