/*
 * Checked exception carrying the server's error text; getMessage returns it unchanged.
 */
package torvivik.btten.com.httpengine;

public class CallBackException extends Exception {

	public CallBackException(String message) {
		super(message);

	}

	@Override
	public String getMessage() {
		return super.getMessage();
	}

}
