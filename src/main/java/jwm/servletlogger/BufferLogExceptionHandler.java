/*
 * Writes exception stack traces into a BufferLog's in-memory writer. The log passed to the
 * constructor must be a BufferLog, or handleException throws ClassCastException.
 */
package jwm.servletlogger;

import java.io.Serializable;

import jwm.logger.ExceptionHandlerImpl;
import jwm.logger.Log;

/**
 * Handles exceptions and prints to buffer
 *
 */
    public class BufferLogExceptionHandler extends ExceptionHandlerImpl implements Serializable {

    public BufferLogExceptionHandler(Log aLog) {
        super();
        log = aLog;
    }

    public void handleException(Exception e) { 
        e.printStackTrace(((BufferLog)log).getPw());
    }

}
