/*
 * Runs the example web application on an embedded Tomcat that listens only on 127.0.0.1. start
 * builds the server, registers LogServlet under /example/log and returns the running Tomcat, so a
 * caller can either stop it or wait on it. Each GET opens a FileLog over the request's session,
 * logs the event parameter, closes the log and answers with the log's file name. Requests that
 * carry the same session cookie therefore reach the same session and report the same file.
 */
package jwm.example;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Context;
import org.apache.catalina.LifecycleException;
import org.apache.catalina.startup.Tomcat;

import jwm.logger.Log;
import jwm.servletlogger.FileLog;

/**
 * Example web application: an embedded Tomcat on 127.0.0.1 with the context /example, whose
 * servlet /example/log writes the request's "event" parameter to the session's FileLog.
 *
 */
    public class ExampleServer {

    /**
     * Logs the "event" parameter and answers with the log's file name.
     */
    public static class LogServlet extends HttpServlet {

        protected void doGet(HttpServletRequest aRequest, HttpServletResponse aResponse) throws IOException {
            // getSession() with no argument creates a session when the request has none, so a
            // client's first request gets a new session and a Set-Cookie header.
            FileLog log = new FileLog(aRequest.getSession(), Log.ALL, aRequest);
            log.logEvent(aRequest.getParameter("event"));
            log.close();
            aResponse.setContentType("text/plain");
            // The file name is read after close, so the name stays available once the log is
            // closed.
            aResponse.getWriter().println(log.getLogFileName());
        }
    }

    /**
     * Starts Tomcat with its base folder, which becomes catalina.base, in target/tomcat and the
     * context's web root in target/webroot. Port 0 takes a free port.
     */
    public static Tomcat start(int aPort) throws LifecycleException {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(new File("target/tomcat").getAbsolutePath());
        tomcat.setPort(aPort);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        File webRoot = new File("target/webroot");
        // The web root is made before the context points at it, and the result is ignored, so a
        // folder that already exists is fine.
        webRoot.mkdirs();
        Context context = tomcat.addContext("/example", webRoot.getAbsolutePath());
        context.addParameter("hostname", "localhost");
        Tomcat.addServlet(context, "log", new LogServlet());
        // The pattern is relative to the context, so the servlet answers at /example/log.
        context.addServletMappingDecoded("/log", "log");
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws LifecycleException {
        // Takes the port from the first argument, or 8080 when there is none, and a non-numeric
        // argument throws NumberFormatException; await blocks the main thread until the server is
        // told to shut down.
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getServer().await();
    }

}
