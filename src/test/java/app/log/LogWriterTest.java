package app.log;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // item.type is the Log priority, and 3 is Log.DEBUG.
            messages.add(item.type + ":" + item.msg);
        }
        return messages;
    }

    @Test
    public void logsEachCompletedLineOnceAtDebugLevel() {
        LogWriter writer = new LogWriter("tips");
        writer.write("first\nsecond".toCharArray(), 0, 12);
        // Text after the last newline is not logged yet.
        assertEquals(List.of("3:first"), logged("tips"));

        writer.flush();
        writer.write("\n\n".toCharArray(), 0, 2);
        writer.flush();
        // Offset 1 and length 5 write only "third", leaving out the x on each side.
        writer.write("xthirdx".toCharArray(), 1, 5);
        writer.close();
        // The blank line and the repeated flushes add no entries, and close logs the pending
        // "third".
        assertEquals(List.of("3:first", "3:second", "3:third"), logged("tips"));
    }
}
