/*
 * A background thread that reads a stream line by line until it ends, logging each line through
 * ShellLog and handing it to a caller-supplied list or line callback. Each constructor sets only
 * one of the two destinations, so the other stays null and is skipped. The caller must start the
 * thread; it finishes by closing the reader.
 */
package app.shell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamGobbler extends Thread {
	public interface OutputListener {
		public void onLine(String line);
	}
	private String name = null;
	private BufferedReader reader = null;
	private List<String> sink = null;
	private OutputListener listener = null;
	
	/**
	 * The list is filled from this thread, so the caller reads it once the thread has finished.
	 */
	public StreamGobbler(String name, InputStream inputStream, List<String> outputSink) {
		this.name = name;
		this.reader = new BufferedReader(new InputStreamReader(inputStream));
		this.sink = outputSink;
	}
	
	public StreamGobbler(String name, InputStream inputStream, OutputListener outputListener) {
		this.name = name;
		this.reader = new BufferedReader(new InputStreamReader(inputStream));
		this.listener = outputListener;
	}
	
	@Override
	public void run() {
		try {
			while (true) {
				String line = reader.readLine();
				// readLine returns null at end of stream, the normal way the loop stops; an
				// IOException also ends it, silently.
				if (line == null) {
					break;
				}
				// Each line is logged under the output flag before delivery, tagged with this
				// gobbler's name.
				ShellLog.logOutput(String.format("[%s] %s", name, line));
				if (sink != null)
					sink.add(line);
				if(listener!=null){
					listener.onLine(line);
				}
			}
		} catch (IOException e) {}
		
		// Runs after either a normal end or an IOException, so the reader is always closed.
		try {
			reader.close();
		} catch (IOException e) {}
	}
}
