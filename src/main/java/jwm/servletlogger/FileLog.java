/*
 * Writes log events to a file under the web application's logs directory, named from a timestamp
 * and, for session logs, the user, context path and session id. Constructors only work out the
 * file name and create the directory. writeEvent opens the file in append mode on first use and
 * reuses that writer for every later event. It also hands out java.util.logging loggers, scoped by
 * context path, that write through an org.apache.juli FileHandler under catalina.base/logs.
 */
package jwm.servletlogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jwm.logger.ExceptionHandlerImpl;
import jwm.logger.LogImpl;
import jwm.logger.SysLogFormatter;

import org.apache.juli.FileHandler;

/**
 * This class is used to log events to a file.
 *
 */
    public class FileLog extends LogImpl implements Serializable {

    ///////////////////////////
    // PrintWriter Methods
    ///////////////////////////
    public  PrintWriter getPw() { return pw; }
    private PrintWriter pw = null;
    public  void        setPw(PrintWriter aPw) { pw = aPw; }

    /**
     * The log file name.
     */
    private String logFileName = "";

    public void setLogFileName(String aLogFileName) {logFileName = aLogFileName; }

    public String getLogFileName() { return logFileName; }

    ////////////////////////////
    // servlet context Methods
    ////////////////////////////
    private ServletContext context = null;
    public void setContext(ServletContext aContext) { context = aContext; }
    public ServletContext getContext() { return context; }	
	
    ////////////////////////////
    // request Methods
    ////////////////////////////
    private HttpServletRequest request = null;
    public void setRequest(HttpServletRequest aRequest) { request = aRequest; }
    public HttpServletRequest getRequest() { return request; }

    /**
     * Used when no request is available
     */
    public FileLog(HttpSession session, int debugLevel) {
        this(session, debugLevel, null);
    }

    /**
     * Used when no session is available
     * Will use full date timestamp
     */
    public FileLog(ServletContext aContext, int debugLevel) {
        this(aContext, debugLevel, true);
    }

    /**
     * Used when no session is available
     */
    public FileLog(ServletContext aContext, int debugLevel, boolean useFullDateTime) {
        super(debugLevel);
        context = aContext;
        try {
            File logDir = new File(context.getRealPath("/")+"logs");
            if (!logDir.exists()) {
                logDir.mkdir();
            }
            SimpleDateFormat formatter;
            // A full timestamp gives each log its own file, while a day stamp makes every log of
            // that day append to one shared file.
            if (useFullDateTime) {
                formatter = new SimpleDateFormat("yyyyMMdd-HH.mm.ss");
            } else {
                formatter = new SimpleDateFormat("yyyyMMdd");
            }
            // The name is the webapp root, then logs, the stamp and a trailing hyphen, with no
            // user or session part. If context is null, the exception is printed and logFileName
            // stays empty, so writeEvent cannot open a file.
            logFileName = context.getRealPath("/")+"logs"+File.separator+formatter.format(new Date())+'-'+".sessionlog";
        }
        catch (Exception e) {
            ExceptionHandlerImpl.staticHandleException(e, logStdErr);
        }
    }

     /**
     * Constructor creates file name from session date and time, and the user name along with the hashcode of the session
     */
    public FileLog(HttpSession session, int debugLevel, HttpServletRequest aRequest) {
        super(debugLevel);
        request = aRequest;
        context = session.getServletContext();
        // The session keeps its first timestamp as an attribute, so every FileLog built later for
        // the same session, user and context path gets the same file name.
        Date sessionDate = (Date)session.getAttribute("sessionDate");
        if(sessionDate == null) {
            sessionDate = new Date();
            session.setAttribute("sessionDate", sessionDate);
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HH.mm.ss");
        try {
            String user = "guest";
            String contextRoot = "";
            if (request != null) {
                if (request.getUserPrincipal() != null) {
                    user = request.getUserPrincipal().getName();
                }
                if (request.getContextPath().length() > 0) {
                    contextRoot = request.getContextPath().substring(1);
                }
            } else {
                // Without a request, the user stays guest and the context part is nullRequest.
                // With a request, the context path loses its leading slash, so /app gives app and
                // the root context gives an empty part.
                contextRoot = "nullRequest";
            }
            File logDir = new File(session.getServletContext().getRealPath("/")+"logs");
            if (!logDir.exists()) {
                logDir.mkdir();
            }
            // Math.abs makes the session-id hash non-negative except for Integer.MIN_VALUE, which
            // stays negative.
            int sessionKeyInt = Math.abs(session.getId().hashCode());
            logFileName = session.getServletContext().getRealPath("/")+"logs"+File.separator+formatter.format(sessionDate)+'-'+user+'-'+contextRoot+'-'+Integer.toString(sessionKeyInt)+".sessionlog";
            // This goes through the overridden getSysLogger, so the message reaches the
            // context-scoped logger and its file handler.
            getSysLogger(this).info("Log File: "+logFileName);
        }
        catch (Exception e) {
            ExceptionHandlerImpl.staticHandleException(e, logStdErr);
        }
    }

    public void flush(Writer writer) {
        
    }

    public void flush() {
        try{
            pw.flush();
        }catch (Exception e){
            ExceptionHandlerImpl.staticHandleException(e, logStdErr);
        }
    }

    public void writeEvent(String aEvent){
        if(pw == null) {
            // The file is opened lazily, in append mode with autoflush, so each println reaches
            // the file at once and a restart adds to an existing file. If opening fails, pw stays
            // null and the next event tries again.
            try { pw = new PrintWriter(new FileOutputStream(logFileName, true), true); }
            catch(Exception e) { ExceptionHandlerImpl.staticHandleException(e, logStdErr); }
        }
        if(pw != null) {
            pw.println(aEvent);
        }else{
            // Events that cannot reach the file are kept on logStdErr.
            logStdErr.println("FileLog.writeEvent(): printwriter is null... event to be written: " + aEvent);
        }
    }

    ///////////////////////////
    // Logger Methods
    ///////////////////////////
    @Override
    public Logger getSysLogger(Object object){
        return getSysLogger(object.getClass().getName());
    }

    @Override
    public Logger getSysLogger(String aString){
        return FileLog.getSysLogger(aString, this.context);
    }

    ///////////////////////////
    // Static Logger Methods
    ///////////////////////////
    public static Logger getSysLogger(String loggerName, boolean signatureFlag) {
        // No context is passed, so the name is used unchanged and the default file prefix applies.
        return getSysLogger(loggerName, null);
    }

    public static Logger getSysLogger(String loggerName, ServletContext aContext) {

        String sysLoggerFileName = "JWMBOS SysLogger";
        if (aContext != null) {
            // The file prefix comes from the hostname init parameter; if it is absent,
            // getInitParameter returns null and the prefix becomes null_.
            sysLoggerFileName = aContext.getInitParameter("hostname") + "_";
            // Drops the leading slash, so the root context "" gives "/" + loggerName.
            loggerName = aContext.getContextPath().replaceFirst("^/", "") + "/" + loggerName;
        }
        Logger logger = Logger.getLogger(loggerName);
        // A handler is added only when the logger has none, so repeated calls for one name share
        // one file handler instead of writing each record several times.
        if (logger.getHandlers().length == 0) {
            Handler fileHandler = new FileHandler(System.getProperty("catalina.base") + "/logs", sysLoggerFileName, ".log");
            fileHandler.setFormatter(new SysLogFormatter());
            logger.addHandler(fileHandler);
        }
        return logger;
    }

    public void close (){
        // Without an event or setPw there is no writer, and nothing to close.
        if (pw != null) pw.close();
    }
    
}
