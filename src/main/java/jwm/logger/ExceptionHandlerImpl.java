/*
 * Supplies the default exception handler, which prints stack traces to a replaceable error stream.
 * It also offers static variants that need no instance, and a factory that builds a handler from a
 * class name. The factory falls back to this class when no name is given or reflection fails, then
 * calls initialize on the result before returning it.
 */
package jwm.logger;

import java.io.PrintStream;

import jwm.jwmroot.JWMRoot;

/**
 * Class responsible for handling exceptions. Default handling is to print to System.err
 *
 */
    public class ExceptionHandlerImpl extends JWMRoot implements ExceptionHandler {

    ////////////////////////////
    // logStdOut Methods
    ////////////////////////////
    protected PrintStream logStdOut = System.out;
    public void setLogStdOut(PrintStream aLogStdOut) { logStdOut = aLogStdOut; }
    public PrintStream getLogStdOut() { return logStdOut; }
    ////////////////////////////
    // logStdErr Methods
    ////////////////////////////
    protected PrintStream logStdErr = System.err;
    /**
     * Redirects the stream that the instance handleException prints to; the static variants ignore
     * it.
     */
    public void setLogStdErr(PrintStream aLogStdErr) { logStdErr = aLogStdErr; }
    public PrintStream getLogStdErr() { return logStdErr; }
    //////////////////////
    // Log Methods
    //////////////////////
    protected Log log;
    public void setLog(Log aLog) { log = aLog; }
    public Log getLog() { return log; }
    ///////////////////////////
    // Exception Handler Methods
    ///////////////////////////
    public void handleException(Exception e) { e.printStackTrace( logStdErr ); } 
    public static void staticHandleException(Exception e) { e.printStackTrace( System.err); }
    public static void staticHandleException(Exception e, PrintStream aStdErr) { e.printStackTrace( aStdErr ); }
    public void initialize() { }

    public static ExceptionHandler getInstance(String exceptionHandlerClassName, PrintStream errOut) {
        ExceptionHandlerImpl newInstance;
        if((exceptionHandlerClassName != null) && (!exceptionHandlerClassName.isEmpty())) {
            // The named class needs a public no-argument constructor and must extend
            // ExceptionHandlerImpl. A reflection failure returns null, which falls back to this
            // class below, while a class of another type makes this cast throw ClassCastException.
            newInstance = (ExceptionHandlerImpl)getInstanceFromString(exceptionHandlerClassName, errOut);
            if(newInstance == null)
               newInstance = new ExceptionHandlerImpl();
        }else {
           newInstance = new ExceptionHandlerImpl();
        }
        newInstance.initialize();
        return newInstance;
    }
}
