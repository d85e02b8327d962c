package jwm.servletlogger;

import java.io.Serializable;

import jwm.logger.ExceptionHandlerImpl;
import jwm.logger.Log;

/**
 * Handles exceptions and prints to file
 *
 */
    public class FileLogExceptionHandler extends ExceptionHandlerImpl implements Serializable {

    /**
     * aLog must be a FileLog, since handleException casts it to reach its file writer.
     */
    public FileLogExceptionHandler(Log aLog) {
        super();
        log = aLog;
    }

    public void handleException(Exception e) {
        e.printStackTrace(((FileLog)log).getPw());
    }

}
