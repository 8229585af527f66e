package app.log;

import android.util.Log;

import java.io.Writer;

/**
 * Writer that sends each completed line to logcat at debug level.
 */
@Deprecated
public class LogWriter extends Writer {

    private final String tag;
    private StringBuilder buffer;

    /**
     * Construct a LogWriter bound to the given logcat tag.
     */
    public LogWriter(String tag) {
        // The buffer gathers characters until a newline or flush, so each logcat entry is one
        // whole line.
        this.buffer = new StringBuilder(128);
        this.tag = tag;
    }

    /** Flush the buffered string to logcat as a single line, then reset the buffer. */
    private void flushLine() {
        // An empty buffer is not logged, so flushing twice or writing blank lines adds no empty
        // entries.
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }
    }

    @Override
    public void close() {
        flushLine();
    }

    @Override
    public void flush() {
        flushLine();
    }

    @Override
    public void write(char[] chars, int start, int length) {
        for (int i = 0; i < length; ++i) {
            char c = chars[start + i];
            // The newline itself is never logged. "a\nb" logs "a", and "b" stays buffered until
            // the next newline, flush or close.
            if (c == '\n') {
                flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }
}
