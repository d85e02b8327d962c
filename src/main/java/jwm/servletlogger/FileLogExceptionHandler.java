package jwm.servletlogger;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;

import jwm.logger.ExceptionHandlerImpl;
import jwm.logger.Log;

/**
 * Handles exceptions and prints to file
 *
 */
    public class FileLogExceptionHandler extends ExceptionHandlerImpl implements Serializable {

    /**
     * aLog must be a FileLog, since handleException casts it to write to its file.
     */
    public FileLogExceptionHandler(Log aLog) {
        super();
        log = aLog;
    }

    public void handleException(Exception e) {
        // Goes through writeEvent, which opens the file when no event has been written yet.
        StringWriter trace = new StringWriter();
        e.printStackTrace(new PrintWriter(trace));
        ((FileLog)log).writeEvent(trace.toString().trim());
    }

}
