package jwm.jwmroot;

import java.io.PrintStream;

/**
 * this is a class which implements very basic functionality shared throughout all objects
 * in the jwmdb system. this is a root class which does not extend any other object.
 *
 */
   public class JWMRoot {

    /**
     * The class needs an accessible no-argument constructor. Any Exception from lookup or
     * construction is printed to errOut and gives null.
     */
    public static Object getInstanceFromString(String className, PrintStream errOut) {
        Object instance = null;
        try {
          Class classObject = Class.forName(className);
          instance = classObject.newInstance();
        }
        catch (Exception e) {
          handleException(e, errOut);
          return null;
        }
        return instance;
    }
	
    public static void handleException(Exception e, PrintStream errOut) {
        e.printStackTrace(errOut);
    }

}
