/*
 * Declares the logging contract: numeric event levels, output streams, and methods that build an
 * event in pieces or in one call before writing it. In LogImpl an event is written only when its
 * type is numerically at or below the current level, so lower numbers mean more important events.
 */
package jwm.logger;

import java.io.PrintStream;
import java.io.Writer;
import java.util.logging.Logger;

/**
 * An interface implemented by logging classes handling logging events.
 *
 */
    public interface Log {

    ////////////////////////////
    // Log constants
    ////////////////////////////

    /**
     * Log Level constants
     */
    public static final int ALL = 99999;

    public static final int DEBUG_HIGH = 5000;

    /**
     * Integer division derives the debug levels: DEBUG is 5000 / 5 = 1000, and DEBUG_LOW below is
     * 1000 / 2 = 500.
     */
    public static final int DEBUG = DEBUG_HIGH / 5;

    public static final int DEBUG_LOW = DEBUG / 2;

    /**
     * DBQUERY is 500 / 50 = 10, and each level below counts down by one, from TRACE at 9 to LOGON
     * at 1, so IMPORTANTINFO is also 1.
     */
    public static final int DBQUERY = DEBUG_LOW / 50;

    public static final int TRACE = DBQUERY - 1;

    public static final int INFO = DBQUERY - 2;

    public static final int DBDELETE = DBQUERY - 3;

    public static final int DBCREATE = DBQUERY - 4;

    public static final int DBUPDATE = DBQUERY - 5;

    public static final int WARNING = DBQUERY - 6;

    public static final int ERROR = DBQUERY - 7;

    public static final int LOGON_FAIL = DBQUERY - 8;

    public static final int LOGON = DBQUERY - 9;

    /**
     * Misc Log Constants
     */
    public static final int IMPORTANTINFO = LOGON;

    ////////////////////////////
    // Log Level Methods
    ////////////////////////////
    public void setLogLevel(String logLevel);
    /**
     * In LogImpl a level admits every event type at or below it, so ALL admits every constant here
     * and LOGON admits only LOGON and IMPORTANTINFO.
     */
    public void setLogLevel(int logLevel);
    public int getLogLevel();

    ////////////////////////////
    // logStdOut Methods
    ////////////////////////////
    public void setLogStdOut(PrintStream stdOut);
    public PrintStream getLogStdOut();

    ////////////////////////////
    // logStdErr Methods
    ////////////////////////////
    public void setLogStdErr(PrintStream stdErr);
    public PrintStream getLogStdErr();

    ////////////////////////////
    // Log Event Methods
    ////////////////////////////
    public void bgnLogEvent(String eventString);
    /**
     * bgnLogEvent, continueLogEvent and endLogEvent are called in that order for one event;
     * logEvent does both ends in a single call.
     */
    public void bgnLogEvent(int eventType, String eventString);
    public String getEventPrefix( int eventType );
    public void continueLogEvent(String eventString);
    public void continueLogEvent(int eventType, String eventString);
    public void endLogEvent(String eventString);
    public void endLogEvent(int eventType, String eventString);
    public void logEvent(String eventString);
    public void logEvent(int eventType, String eventString);
    public void writeEvent(String eventString);
    public void flush(Writer writer);

    ////////////////////////////
    // Log Startup Methods
    ////////////////////////////
    public void initialize( );
    public void logPersistentEntry(String entryToWrite);
    public void sysLog(String aString);

    ///////////////////////////
    // Logger Methods
    ///////////////////////////
    public Logger getSysLogger(Object object);
    public Logger getSysLogger(String aString);

}
