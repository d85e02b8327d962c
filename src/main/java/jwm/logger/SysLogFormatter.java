/*
 * Turns java.util.logging records into plain text, one line per record, followed by the stack
 * trace of the record's exception when there is one. Each call builds its text in a fresh
 * StringWriter, so nothing is shared between calls.
 */
package jwm.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formats system log records on one line each, with the date and time in the style of LogImpl,
 * followed by the stack trace of the record's exception when it has one.
 *
 */
    public class SysLogFormatter extends Formatter {

    /**
     * Line form: <date> <time> <level> <logger name>: <message>.
     */
    public String format(LogRecord aRecord) {
        Date recordDate = new Date(aRecord.getMillis());
        StringWriter result = new StringWriter();
        PrintWriter pw = new PrintWriter(result);
        // Date and time use the default locale's formats, and formatMessage fills in the record's
        // parameters before the message is appended.
        pw.println(DateFormat.getDateInstance().format(recordDate) + " " + DateFormat.getTimeInstance().format(recordDate) + " "
                + aRecord.getLevel().getName() + " " + aRecord.getLoggerName() + ": " + formatMessage(aRecord));
        if (aRecord.getThrown() != null) {
            aRecord.getThrown().printStackTrace(pw);
        }
        // Flushes so that everything printed is in result before it is read.
        pw.flush();
        return result.toString();
    }

}
