/*
 * Tests LogImpl, ExceptionHandlerImpl and JLogger against in-memory streams rather than the
 * console. newLog points an instance's standard output at the per-test buffer out, and
 * captureSystem swaps System.out and System.err for paths that write to them directly. Lines are
 * split on the platform line separator and matched against today's date in the default format.
 */
package jwm.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;

/**
 * Tests of the console log, the static event, getInstance, exception handling and JLogger.
 *
 */
    public class LogImplTest {

    /** A class for getInstance to name, which records that initialize ran. */
    public static class NamedHandler extends ExceptionHandlerImpl {
        /**
         * Set by initialize, so the test can check that getInstance called it.
         */
        boolean initialized = false;
        public void initialize() { initialized = true; }
    }

    /** A class for getInstance to name. */
    public static class NamedLog extends LogImpl { }

    private static final String NL = System.lineSeparator();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Autoflush is on, so out holds every printed line as soon as it is written.
     */
    private final PrintStream outStream = new PrintStream(out, true);

    private LogImpl newLog(int aLogLevel) {
        LogImpl log = new LogImpl(aLogLevel);
        log.setLogStdOut(outStream);
        return log;
    }

    /** Runs aRun with System.out and System.err captured, and returns what each received. */
    private static String[] captureSystem(Runnable aRun) {
        // The saved streams are restored in finally, so a failing run cannot leave System.out or
        // System.err redirected for later tests.
        PrintStream savedOut = System.out, savedErr = System.err;
        ByteArrayOutputStream sysOut = new ByteArrayOutputStream(), sysErr = new ByteArrayOutputStream();
        System.setOut(new PrintStream(sysOut, true));
        System.setErr(new PrintStream(sysErr, true));
        try { aRun.run(); }
        finally { System.setOut(savedOut); System.setErr(savedErr); }
        return new String[] { sysOut.toString(), sysErr.toString() };
    }

    private static String today() { return DateFormat.getDateInstance().format(new Date()); }

    @Test
    public void logsEventsWithDateTimeAndTypeLabel() {
        LogImpl log = newLog(Log.ALL);
        log.logEvent(Log.ERROR, "broken");
        log.logEvent("plain");
        log.bgnLogEvent("a");
        log.continueLogEvent("b");
        log.endLogEvent("c");
        // The begin, continue and end calls join "a", "b" and "c" into one line, which is why
        // three lines are expected rather than five.
        String[] lines = out.toString().split(NL);
        assertEquals(3, lines.length);
        assertTrue(lines[0].startsWith(today() + " "));
        // Errors are marked with a leading '*', while plain Info lines begin with a space.
        assertTrue(lines[0].endsWith(" *(Error)   broken"));
        assertTrue(lines[1].endsWith("  (Info)    plain"));
        assertTrue(lines[2].endsWith("  (Info)    abc"));
        // sysLog writes the bare text to System.out, with no date or type label.
        assertEquals("system" + NL, captureSystem(() -> log.sysLog("system"))[0]);
    }

    @Test
    public void levelFilterDropsEventsAboveTheLevelAndKeepsItForUnknownNames() {
        LogImpl log = newLog(Log.ALL);
        log.setLogLevel("ERROR");
        // "VERBOSE" is not a known level name, so the ERROR level set just before is kept.
        log.setLogLevel("VERBOSE");
        assertEquals(Log.ERROR, log.getLogLevel());
        log.logEvent(Log.WARNING, "dropped");
        // LOGON_FAIL passes the ERROR filter while WARNING is dropped, so exactly one line is
        // expected.
        log.logEvent(Log.LOGON_FAIL, "kept");
        assertEquals(1, out.toString().split(NL).length);
        assertTrue(out.toString().endsWith("*(Logon Fail) kept" + NL));
    }

    @Test
    public void filteredBeginThenEndWritesOnlyTheEndText() {
        LogImpl log = newLog(Log.INFO);
        log.bgnLogEvent(Log.TRACE, "hidden");
        log.continueLogEvent(Log.TRACE, "hidden too");
        log.endLogEvent(Log.INFO, "tail");
        // The begin and continue parts are filtered out at TRACE, so the Info end writes only
        // "tail", with no date prefix.
        assertEquals("tail" + NL, out.toString());
    }

    @Test
    public void staticEventGoesToSystemOutWithoutInstance() {
        String printed = captureSystem(() -> LogImpl.event("static"))[0];
        // The static path marks its line with "[S]".
        assertTrue(printed.startsWith("[S] " + today() + " "));
        assertTrue(printed.endsWith("  static" + NL));
    }

    @Test
    public void getInstanceMakesTheNamedClass() {
        assertTrue(LogImpl.getInstance(NamedLog.class.getName(), outStream) instanceof NamedLog);
        NamedHandler handler = (NamedHandler)ExceptionHandlerImpl.getInstance(NamedHandler.class.getName(), outStream);
        assertTrue(handler.initialized);
        // Successful creation prints nothing to the given stream.
        assertEquals("", out.toString());
    }

    @Test
    public void getInstanceFallsBackForEmptyAndUnknownNames() {
        // An empty name and a null name both fall back to the base class without printing
        // anything.
        assertEquals(LogImpl.class, LogImpl.getInstance("", outStream).getClass());
        assertEquals(ExceptionHandlerImpl.class, ExceptionHandlerImpl.getInstance(null, outStream).getClass());
        assertEquals("", out.toString());
        assertEquals(LogImpl.class, LogImpl.getInstance("jwm.NoSuchLog", outStream).getClass());
        // An unknown class name also falls back to the base class, but first prints the
        // ClassNotFoundException to the given stream.
        assertTrue(out.toString().startsWith("java.lang.ClassNotFoundException: jwm.NoSuchLog"));
        // Clears the buffer so the next check sees only the handler's output.
        out.reset();
        assertEquals(ExceptionHandlerImpl.class, ExceptionHandlerImpl.getInstance("jwm.NoSuchHandler", outStream).getClass());
        assertTrue(out.toString().startsWith("java.lang.ClassNotFoundException: jwm.NoSuchHandler"));
    }

    @Test
    public void exceptionHandlersPrintStackTraces() {
        ExceptionHandlerImpl handler = new ExceptionHandlerImpl();
        handler.setLogStdErr(outStream);
        handler.handleException(new IllegalStateException("to logStdErr"));
        ExceptionHandlerImpl.staticHandleException(new IllegalStateException("to given"), outStream);
        assertTrue(out.toString().startsWith("java.lang.IllegalStateException: to logStdErr" + NL + "\tat "));
        assertTrue(out.toString().contains("java.lang.IllegalStateException: to given" + NL + "\tat "));
        String[] printed = captureSystem(() -> ExceptionHandlerImpl.staticHandleException(new IllegalStateException("to System.err")));
        // The one-argument static form prints only to System.err.
        assertEquals("", printed[0]);
        assertTrue(printed[1].startsWith("java.lang.IllegalStateException: to System.err" + NL + "\tat "));
    }

    @Test
    public void jLoggerWritesSevereAndFineLines() {
        JLogger logger = new JLogger();
        String printed = captureSystem(() -> { logger.severe("x"); logger.fine("y"); })[0];
        // The level word follows "JLogger: " directly, with no space before the message.
        assertEquals("JLogger: Severex" + NL + "JLogger: Finey" + NL, printed);
    }

}
