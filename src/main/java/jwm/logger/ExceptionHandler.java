package jwm.logger;

/**
 * Interface for handling exception
 */
    public interface ExceptionHandler {

	public void handleException(Exception e);
	/**
	 * ExceptionHandlerImpl.getInstance calls initialize on every handler before returning it.
	 */
	public void initialize();

}
