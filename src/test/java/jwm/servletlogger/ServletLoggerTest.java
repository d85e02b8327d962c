/*
 * Tests BufferLog, which keeps its events in memory, and FileLog's static system logger used
 * without a servlet context. Each test gets its own temporary folder, which the system-logger test
 * sets as catalina.base so that the logs folder it writes into starts out empty.
 */
package jwm.servletlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jwm.logger.Log;

/**
 * Tests of the in-memory log and of the system logger without a servlet context.
 *
 */
    public class ServletLoggerTest {

    private static final String NL = System.lineSeparator();

    @Rule
    public TemporaryFolder catalinaBase = new TemporaryFolder();

    @Test
    public void bufferLogKeepsFilteredEventsAndStackTracesInMemory() {
        BufferLog log = new BufferLog(Log.INFO);
        log.logEvent("kept");
        log.logEvent(Log.DEBUG, "dropped");
        new BufferLogExceptionHandler(log).handleException(new IllegalStateException("buffer boom"));
        // Flushed before reading, so that getLogData sees everything written so far.
        log.flush();
        String data = log.getLogData();
        assertTrue(data.startsWith("==== Begin Log: " + NL));
        assertTrue(data.contains("  (Info)    kept" + NL + "java.lang.IllegalStateException: buffer boom" + NL + "\tat "));
        assertFalse(data.contains("dropped"));
        log.close();
        // Closing is expected to leave the collected data unchanged.
        assertEquals(data, log.getLogData());
    }

    @Test
    public void bufferLogWithoutWriterReportsTheEventToLogStdErr() {
        BufferLog log = new BufferLog(Log.ALL);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        log.setLogStdErr(new PrintStream(err, true));
        // Removing the writer forces writeEvent into its fallback, which reports the event on
        // logStdErr instead.
        log.setPw(null);
        log.logEvent("lost");
        assertTrue(err.toString().startsWith("BufferLog.writeEvent(): printwriter is null... event to be written: "));
        assertTrue(err.toString().endsWith("lost" + NL));
    }

    @Test
    public void staticSysLoggerWritesFormattedRecordsUnderCatalinaBase() throws Exception {
        // Sets a JVM-wide property, which stays set for any test that runs after this one.
        System.setProperty("catalina.base", catalinaBase.getRoot().getPath());
        Logger logger = FileLog.getSysLogger("jwm.test.static", false);
        assertSame(logger, FileLog.getSysLogger("jwm.test.static", false));
        // Asking for the same name twice gives back the same logger with exactly one handler, so
        // the second call attaches no extra handler.
        assertEquals(1, logger.getHandlers().length);
        logger.log(Level.WARNING, "sys event", new IllegalStateException("sys boom"));
        File[] files = new File(catalinaBase.getRoot(), "logs").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().startsWith("JWMBOS SysLogger"));
        String text = new String(Files.readAllBytes(files[0].toPath()));
        assertTrue(text.startsWith(DateFormat.getDateInstance().format(new Date()) + " "));
        // Matches the SysLogFormatter layout: level, logger name, colon and message, then the
        // stack trace on the following lines.
        assertTrue(text.contains(" WARNING jwm.test.static: sys event" + NL + "java.lang.IllegalStateException: sys boom" + NL + "\tat "));
    }

}
