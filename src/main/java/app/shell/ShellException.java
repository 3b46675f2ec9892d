/*
 * Unchecked exception that carries only a message and needs no throws declaration.
 */
package app.shell;

public class ShellException extends RuntimeException {
	public ShellException(String message) {
		super(message);
	}
}
