/*
 * Keeps log events in memory. The constructor opens a PrintWriter over a StringWriter and writes a
 * header line, writeEvent prints each finished event to that writer, and getLogData returns
 * everything written to result as one string.
 */
package jwm.servletlogger;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

import jwm.logger.ExceptionHandlerImpl;
import jwm.logger.LogImpl;

/**
 * This class is used to log events to a buffer in memory.
 *
 */
    public class BufferLog extends LogImpl implements Serializable {


    ///////////////////////////
    // PrintWriter Methods
    ///////////////////////////
    public  PrintWriter getPw() { return pw; }
    private PrintWriter pw = null;
    public  void        setPw(PrintWriter aPw) { pw = aPw; }
    public Writer result = null;
    /**
     * result and pw are set independently: getLogData reads result while writeEvent writes through
     * pw, so replacing one does not redirect the other.
     */
    public void setResult(Writer aResult) { result = aResult; }
    public Writer getResult() { return result; }

    public BufferLog(int debugLevel) {
        super(debugLevel);
        try {
            result = new StringWriter();
            pw = new PrintWriter(result);
            pw.println("==== Begin Log: ");
        }
        catch (Exception e) {
            ExceptionHandlerImpl.staticHandleException(e, logStdErr);
        }
    }

    public void flush(Writer writer) {
        
    }

    public void flush() {
        try{
            pw.flush();
        }catch (Exception e){
            ExceptionHandlerImpl.staticHandleException(e, logStdErr);
        }
    }

    public void writeEvent(String aEvent){
        if(pw != null) {
            pw.println(aEvent);
        }else{
            // pw is null only after setPw(null); events are then sent to logStdErr instead.
            logStdErr.println("BufferLog.writeEvent(): printwriter is null... event to be written: " + aEvent);
        }
    }

    public void close (){
        pw.close();
    }

    public String getLogData() {
      return result.toString();
    }

}
