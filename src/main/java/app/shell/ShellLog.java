package app.shell;

import android.os.Looper;
import android.util.Log;

public class ShellLog {
	
	public interface LogHandler {
		
		public void handle(int flags, String tag, String message);
		
	}

	private static boolean enabled = false;
	// all message types
	private static int filterMask = 0xFFFF;
	private static boolean logcatOutput = true;
	private static LogHandler handler = null;

	/**
	 * A message is dropped unless logging is enabled and every bit in flags is also set in
	 * filterMask, so a combined flag passes only when all of its types pass.
	 */
	private static void log(int flags, String tag, String message) {
		if (enabled) {
			if ((filterMask & flags) == flags) {
				if (handler != null) {
					handler.handle(flags, tag, message);
				} else {
					// Without a handler, output goes to logcat. A space is put after the tag
					// unless the message already starts with "[" or a space.
					Log.d("libsuperuser", "[libsuperuser][" + tag + "]"
							+ ((message.startsWith("[") || message.startsWith(" ")) ? "" : " ") + message);
				}
			}
		}
	}


	/**
	 * <p>Log a general message, like where an error occurred, or what an exception means</p>
	 */
	public static void logGeneral(String message) {
		// Flag values 1, 2 and 4 are single bits, so the three message types can be filtered on
		// their own.
		log(1, "G", message);
	}


	/**
	 * <p>Return if logging is enabled</p>
	 */
	public static boolean isEnabled() {
		return enabled;
	}


	/**
	 * <p>Enable or disable logging</p>
	 */
	public static void setEnabled(boolean enable) {
		enabled = enable;
	}


	/**
	 * <p>Set which message types are logged: a mask of their flags (1, 2, 4)</p>
	 */
	public static void setFilterMask(int mask) {
		filterMask = mask;
	}


	/**
	 * <p>Set the handler that receives the messages in place of logcat (null for logcat)</p>
	 */
	public static void setHandler(LogHandler logHandler) {
		handler = logHandler;
	}


	/**
	 * <p>Log a command, as it's executed</p>
	 */
	public static void logCommand(String message) {
		log(2, "C", message);
	}


	/**
	 * <p>Returns if logging to logcat is enabled</p>
	 */
	public static boolean isLogcatEnabled() {
		return logcatOutput;
	}


	/**
	 * <p>Enable or disable logging to logcat</p>
	 */
	public static void setLogcatEnabled(boolean enable) {
		logcatOutput = enable;
	}


	/**
	 * <p>Log shell output</p>
	 */
	public static void logOutput(String message) {
		log(4, "O", message);
	}

	/**
	 * Returns true if both isEnabled and isLogcatEnabled is true. false otherwise
	 * @return boolean
	 */
	public static boolean isActive() {
		return isEnabled() && isLogcatEnabled();
	}

	public static boolean isMainThread() {
		// This is false on threads with no Looper, since myLooper() returns null there.
		return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
	}
}
