/*
 * Tests start a single Tomcat for the whole class with ExampleServer.start(0) and look up the
 * /example context from its host. The tests then drive that context either over HTTP, through get
 * and answer, or by building FileLog objects directly on its session manager and servlet context.
 * Log files are checked against regexes built from the context's real path, the logs folder and
 * STAMP. The server is stopped and destroyed only after every test has run.
 */
package jwm.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jwm.logger.Log;
import jwm.servletlogger.FileLog;
import jwm.servletlogger.FileLogExceptionHandler;

/**
 * Tests of the file logs through the example's own Tomcat, started on a free port.
 *
 */
    public class ExampleServerTest {

    private static final String NL = System.lineSeparator();
    /**
     * Regex for the timestamp that starts each log file name: eight digits, a dash, three
     * two-digit groups separated by dots, and a dash.
     */
    private static final String STAMP = "\\d{8}-\\d\\d\\.\\d\\d\\.\\d\\d-";
    private static Tomcat tomcat;
    private static Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        tomcat = ExampleServer.start(0);
        // The context is found by its path name, the same "/example" that start registered.
        context = (Context)tomcat.getHost().findChild("/example");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    private static String read(String aFileName) throws IOException {
        return new String(Files.readAllBytes(Paths.get(aFileName)));
    }

    private static String logsFolder() {
        // Quoted so that characters in the path, such as backslashes or dots, match literally when
        // the result is joined to further regex text.
        return Pattern.quote(context.getServletContext().getRealPath("/") + "logs" + File.separator);
    }

    private static HttpURLConnection get(String anEvent, String aCookie) throws IOException {
        // getLocalPort gives the port that was actually bound, which matters because start(0) let
        // the system pick a free port.
        URL url = new URL("http://127.0.0.1:" + tomcat.getConnector().getLocalPort() + "/example/log?event=" + anEvent);
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
        // Sending the previous session cookie keeps the request in the same session.
        if (aCookie != null) connection.setRequestProperty("Cookie", aCookie);
        return connection;
    }

    private static String answer(HttpURLConnection aConnection) throws IOException {
        try (Scanner scanner = new Scanner(aConnection.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream, and trim drops the line end
            // that println added.
            return scanner.useDelimiter("\\A").next().trim();
        }
    }

    @Test
    public void requestsOfOneSessionAppendToOneSessionLogAndSysLog() throws Exception {
        HttpURLConnection first = get("first", null);
        String fileName = answer(first);
        // Keeps only the cookie's name=value pair, dropping attributes such as Path, so it can be
        // sent back as a Cookie header.
        String cookie = first.getHeaderField("Set-Cookie").split(";")[0];
        // Getting the same file name back shows that the second request reused the first request's
        // session log.
        assertEquals(fileName, answer(get("second", cookie)));
        assertTrue(fileName.matches(logsFolder() + STAMP + "guest-example-\\d+\\.sessionlog"));
        String text = read(fileName);
        assertTrue(text.contains("  (Info)    first" + NL));
        assertTrue(text.endsWith("  (Info)    second" + NL));
        // This is Tomcat's daily localhost log under catalina.base, and the test expects the
        // FileLog system logger to write the session log's file name there.
        String sysLogName = tomcat.getServer().getCatalinaBase() + "/logs/localhost_" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
        assertTrue(read(sysLogName).contains(" INFO example/jwm.servletlogger.FileLog: Log File: " + fileName + NL));
    }

    @Test
    public void sessionLogWithoutRequestIsNamedGuestAndNullRequest() {
        // createSession(null) makes a session with a generated id and no request behind it.
        HttpSession session = context.getManager().createSession(null).getSession();
        FileLog log = new FileLog(session, Log.ALL);
        // The expected name ends with the absolute value of the session id's hash code, so a
        // negative hash gives no minus sign.
        assertTrue(log.getLogFileName().matches(logsFolder() + STAMP + "guest-nullRequest-" + Math.abs(session.getId().hashCode()) + "\\.sessionlog"));
    }

    @Test
    public void contextLogMakesTheLogsFolderAndAppendsEvents() throws Exception {
        ServletContext servletContext = context.getServletContext();
        File logs = new File(servletContext.getRealPath("/") + "logs");
        File[] oldFiles = logs.listFiles();
        // Files are deleted first because File.delete fails on a folder that is not empty, and
        // this way the FileLog has to create the folder itself.
        for (int i = 0; oldFiles != null && i < oldFiles.length; i++) oldFiles[i].delete();
        logs.delete();
        FileLog log = new FileLog(servletContext, Log.ALL);
        log.logEvent(Log.WARNING, "context event");
        log.close();
        // A context log's file name has only the timestamp, with no user or session part.
        assertTrue(log.getLogFileName().matches(logsFolder() + STAMP + "\\.sessionlog"));
        assertTrue(read(log.getLogFileName()).contains("  (Warning) context event" + NL));
        // Opening a second log while the logs folder already exists is expected to succeed.
        new FileLog(servletContext, Log.ALL).close();
    }

    @Test
    public void sysLoggerOfTheRootContextIsNamedWithoutAContextPart() {
        // Adds a root context, whose path is empty, to the running host.
        Context root = tomcat.addContext("", new File("target/webroot").getAbsolutePath());
        root.addParameter("hostname", "localhost");
        // With no context part, the logger's name is just "/" followed by the given name.
        assertEquals("/jwm.test.root", FileLog.getSysLogger("jwm.test.root", root.getServletContext()).getName());
    }

    @Test
    public void fileLogExceptionHandlerPrintsIntoTheLogFile() throws Exception {
        FileLog log = new FileLog(context.getServletContext(), Log.ALL, false);
        FileLogExceptionHandler handler = new FileLogExceptionHandler(log);
        handler.handleException(new IllegalStateException("first boom"));
        log.logEvent("before");
        handler.handleException(new IllegalStateException("file boom"));
        log.close();
        String text = read(log.getLogFileName());
        // An exception handled before any event is still printed into the file.
        assertTrue(text.contains("java.lang.IllegalStateException: first boom" + NL + "\tat "));
        // The order of the output follows the order of the calls: the "before" line comes first,
        // then the second stack trace.
        assertTrue(text.contains("  (Info)    before" + NL + "java.lang.IllegalStateException: file boom" + NL + "\tat "));
    }

}
