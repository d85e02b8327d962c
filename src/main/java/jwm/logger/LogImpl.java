/*
 * Writes timestamped log events to a replaceable output stream, keeping only those whose type is
 * numerically at or below the current level. An event is built in one shared buffer: bgnLogEvent
 * starts it with a date, time and type label, continueLogEvent appends, and endLogEvent adds the
 * last piece and hands the line to writeEvent, which subclasses override. Static methods write
 * prefixed lines to standard output without an instance, and getInstance builds a log by class
 * name.
 */
package jwm.logger;

import java.io.PrintStream;
import java.io.Serializable;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Logger;

import jwm.jwmroot.JWMRoot;

/**
 * Class responsible for writing log entries to System.out.
 *
 */
    public class LogImpl extends JWMRoot implements Log, Serializable {

    ////////////////////////////
    // Log Level Methods
    ////////////////////////////
    protected int logLevel = ALL;
    public void setLogLevel(int aLogLevel) { logLevel = aLogLevel; }
    public int getLogLevel() { return logLevel; }

    ///////////////////////////
    // Date Format Methods
    ///////////////////////////
    protected DateFormat dateFormat;
    public void setDateFormat( DateFormat aDateFormat ) { dateFormat = aDateFormat; }
    public DateFormat getDateFormat() { return dateFormat; }

    ///////////////////////////
    // Time Format Methods
    ///////////////////////////
    protected DateFormat timeFormat;
    public void setTimeFormat( DateFormat aTimeFormat ) { timeFormat = aTimeFormat; }
    public DateFormat getTimeFormat() { return timeFormat; }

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
   public void setLogStdErr(PrintStream aLogStdErr) { logStdErr = aLogStdErr; }
   public PrintStream getLogStdErr() { return logStdErr; }

    /**
     * StringBuffer used to buffer output while waiting for final event entry
     * to be logged.
     */
    protected StringBuffer eventLineBuffer;

    /**
     * The formats are set at construction because getEventPrefix formats with both and would fail
     * with them unset.
     */
    public LogImpl() {
        super();
        localInitialize();
    }

    public LogImpl(int aLogLevel) {
        this();
        logLevel = aLogLevel;
    }

    /**
     * Only the four exact, case-sensitive names below change the level; any other name leaves it
     * as it was, and null throws NullPointerException at the first equals.
     */
    public void setLogLevel( String aLogLevel ) {
        if (aLogLevel.equals("ERROR"))  logLevel = Log.ERROR;
        if (aLogLevel.equals("DEBUG"))  logLevel = Log.DEBUG;
        if (aLogLevel.equals("DEBUG_LOW"))  logLevel = Log.DEBUG_LOW;
        if (aLogLevel.equals("INFO"))  logLevel = Log.INFO;
    }

    public void bgnLogEvent(String eventString) {
        bgnLogEvent(Log.INFO, eventString);
    }

    public void bgnLogEvent(int eventType, String eventString) {
        // A fresh buffer is made even when the event is filtered out, so an unfinished earlier
        // event is dropped, and later continue or end calls of a filtered type append nothing.
        eventLineBuffer = new StringBuffer();
        if (eventType <= this.logLevel)
            eventLineBuffer.append(getEventPrefix(eventType) + eventString);
    }

    public String getEventPrefix( int eventType ) {
        Date currDate = new Date();
        // The current dateFormat and timeFormat are used, including any set through their setters.
        // The constants are distinct, so at most one label matches: ERROR (3) gets the Error
        // label, while DEBUG_LOW, DEBUG_HIGH and ALL get none.
        String prefix = dateFormat.format(currDate) + " " + timeFormat.format(currDate) + " ";
        if (eventType == LogImpl.LOGON_FAIL ) prefix = prefix + "*(Logon Fail) ";
        if (eventType == LogImpl.LOGON ) prefix = prefix + " (Logon)   ";
        if (eventType == LogImpl.DBUPDATE ) prefix = prefix + " (DBUpdate)";
        if (eventType == LogImpl.DBCREATE ) prefix = prefix + " (DBCreate)";
        if (eventType == LogImpl.DBDELETE ) prefix = prefix + " (DBDelete)";
        if (eventType == LogImpl.DBQUERY ) prefix = prefix + " (DBQuery) ";
        if (eventType == LogImpl.ERROR ) prefix = prefix + "*(Error)   ";
        if (eventType == LogImpl.WARNING ) prefix = prefix + " (Warning) ";
        if (eventType == LogImpl.INFO ) prefix = prefix + " (Info)    ";
        if (eventType == LogImpl.TRACE ) prefix = prefix + " (Trace)   ";
        if (eventType == LogImpl.DEBUG ) prefix = prefix + " (Debug)   ";
        return prefix;
    }

    public void continueLogEvent(String eventString){
        continueLogEvent(Log.INFO, eventString);
    }

    /**
     * This appends to the buffer made by bgnLogEvent, which must be called first, since the buffer
     * is null until then. Each call filters on its own type: with level WARNING (4),
     * bgnLogEvent(INFO, ...) leaves the buffer empty, but endLogEvent(ERROR, "x") still writes "x"
     * alone, with no prefix.
     */
    public void continueLogEvent(int eventType, String eventString) {
        if (eventType <= this.logLevel)
            eventLineBuffer.append(eventString);
    }

    public void endLogEvent(String eventString){
        endLogEvent(Log.INFO, eventString);
    }

    public void endLogEvent(int eventType, String eventString) {
        if (eventType <= this.logLevel) {
           eventLineBuffer.append(eventString);
           // The buffer is not cleared after writing, so another endLogEvent without a new
           // bgnLogEvent writes the earlier text again along with the new piece.
           writeEvent(eventLineBuffer.toString());
        }
    }

    /**
     * static version of getEventPrefix
     * the dates are generated on a static basis and no event type is added
     * @return String
     */
    public static String staticGetEventPrefix( ) {
        TimeZone timeZone;
        timeZone = TimeZone.getDefault();
        // New formats are made on each call, so no instance state is needed; the "[S] " marker
        // sets these lines apart from instance prefixes.
        DateFormat dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(timeZone);
        DateFormat timeFormat = DateFormat.getTimeInstance();
        timeFormat.setTimeZone(timeZone);
        Date currDate = new Date();
        return "[S] " + dateFormat.format( currDate ) + " " + timeFormat.format( currDate ) + " ";  // does not do event type
    }

    /**
     * Writes an event to System.out without using a log instance.
     * @param aString String
     */
    public static void event(String aString) {
        // The prefix already ends in a space, so two spaces come before the message.
        staticWriteEvent(staticGetEventPrefix() + " " + aString );
    }


   /**
    *  Send a message to the log object.
    */
    public void logEvent(String message){
        logEvent(Log.INFO, message);
    }

    public void logEvent(int eventType, String message){
        // The level is tested here and again inside bgnLogEvent and endLogEvent. This call
        // replaces any event begun with bgnLogEvent and not yet ended.
        if (eventType <= this.logLevel) {
            bgnLogEvent(eventType, message);
            endLogEvent(eventType, "");
        }
    }

   /**
    *   This method writes the event to the log.
    *   Subclasses should over-ride this to write the event to the appropriate log.
    */
    public void writeEvent(String aEvent) {
        // Output goes to logStdOut, unlike staticWriteEvent and sysLog, which write to System.out.
        logStdOut.println(aEvent);
    }

   /**
    *   This method writes the event to the log in a static context.
    */
    public static void staticWriteEvent(String aEvent) {
        System.out.println(aEvent);
    }

    public void flush(Writer writer) { }

    public void logPersistentEntry(String entryToWrite) { }

    public void sysLog(String aString) {System.out.println(aString);}

    /** reinitializes the date and time formats */
    public void initialize( ) { localInitialize(); }

    /**
     * Any formats set through setDateFormat or setTimeFormat are replaced with default-locale date
     * and time formats in the default time zone.
     */
    public void localInitialize( ) {
        TimeZone timeZone;
        timeZone = TimeZone.getDefault();
        dateFormat = DateFormat.getDateInstance();
        dateFormat.setTimeZone(timeZone);
        timeFormat = DateFormat.getTimeInstance();
        timeFormat.setTimeZone(timeZone);
    }

    public static Log getInstance(String logClassName, PrintStream errOut) {
        LogImpl newInstance;
        if((logClassName != null) && (!logClassName.isEmpty())) {
            // The named class needs a public no-argument constructor and must extend LogImpl, or
            // this cast throws ClassCastException. When reflection fails, the trace goes to errOut
            // and a plain LogImpl is used, which is also what happens when BufferLog or FileLog is
            // named, since neither has such a constructor.
            newInstance = (LogImpl)getInstanceFromString(logClassName, errOut);
            if(newInstance == null)
               newInstance = new LogImpl();
        }else {
           newInstance = new LogImpl();
        }
        return newInstance;
    }

    ////////////////////////////
    // Logger Methods
    ////////////////////////////

    public Logger getSysLogger(Object object){
        // Logger.getLogger returns one shared logger per name, here the class name of the given
        // object.
        return Logger.getLogger(object.getClass().getName());
    }

    public Logger getSysLogger(String aString){
        return Logger.getLogger(aString);
    }

}
