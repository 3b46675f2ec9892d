/*
 * Tests ShellLog's switches and StreamGobbler's reading of a process's output. Each test installs
 * a handler that collects logged messages in logged. reset then sets ShellLog back to off, mask
 * 0xFFFF, logcat on and no handler, so no test sees another's settings.
 */
package app.shell;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class ShellLogTest {
    private final List<String> logged = new ArrayList<>();

    @After
    public void reset() {
        ShellLog.setEnabled(false);
        ShellLog.setFilterMask(0xFFFF);
        ShellLog.setLogcatEnabled(true);
        ShellLog.setHandler(null);
    }

    private static void gobble(StreamGobbler gobbler) throws InterruptedException {
        gobbler.start();
        gobbler.join();
    }

    @Test
    public void gobblerPassesLinesOnAndLogsThem() throws Exception {
        ShellLog.setEnabled(true);
        ShellLog.setHandler((flags, tag, message) -> logged.add(message));
        List<String> sink = new ArrayList<>(), heard = new ArrayList<>();
        // echo prints two lines. gobble joins the gobbler thread, so the list is complete before
        // the asserts run.
        gobble(new StreamGobbler("a", new ProcessBuilder("echo", "one\ntwo").start().getInputStream(), sink));
        gobble(new StreamGobbler("b", new ProcessBuilder("echo", "one\ntwo").start().getInputStream(),
                (StreamGobbler.OutputListener) heard::add));
        assertEquals(Arrays.asList("one", "two"), sink);
        assertEquals(sink, heard);
        // Each logged line carries its gobbler's name in brackets. All of a's lines come before
        // b's, because gobble finishes each thread before the next starts.
        assertEquals(Arrays.asList("[a] one", "[a] two", "[b] one", "[b] two"), logged);
    }

    @Test
    public void messageDroppedWhenOffOrMaskedOut() {
        ShellLog.setHandler((flags, tag, message) -> logged.add(message));
        ShellLog.logGeneral("off");
        ShellLog.setEnabled(true);
        // The expected list shows that general and output pass this mask while command is dropped.
        // "off" was dropped earlier because logging was still disabled.
        ShellLog.setFilterMask(1 | 4);
        ShellLog.logGeneral("general");
        ShellLog.logCommand("command");
        ShellLog.logOutput("output");
        assertEquals(Arrays.asList("general", "output"), logged);
    }
}
