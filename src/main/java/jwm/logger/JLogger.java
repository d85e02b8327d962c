package jwm.logger;

/**
 * JLogger
 * Class responsible for writing log entries to System.out.
 *
 */
    public class JLogger {

    public void severe(String aString) {
        // No separator follows the level word: severe("x") prints "JLogger: Severex".
        System.out.println("JLogger: Severe" + aString);
    }

    public void fine(String aString) {
        System.out.println("JLogger: Fine" + aString);
    }

}
