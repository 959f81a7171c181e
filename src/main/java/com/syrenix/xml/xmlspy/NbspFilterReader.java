package com.syrenix.xml.xmlspy;

import java.io.IOException;
import java.io.Reader;

/**
 * Replaces every "&nbsp;" in the source text with one space, since XML does not predefine that
 * entity. All other chars pass through unchanged.
 */
public class NbspFilterReader extends Reader {
	private static final String NBSP_ENTITY = "&nbsp;";
	private static final int NBSP_LENGTH = NBSP_ENTITY.length();

	// Source reader.
	private Reader source;

	// Buffer that contains chars from 'source' waiting for '&nbsp;'
	// entities to be replaced.
	private char[] buffer = new char[10240];

	// Number of valid chars in 'buffer'.
	private int bufferEnd = 0;

	// Index in 'buffer' of the next char to be returned.
	private int bufferPos = 0;

	public NbspFilterReader(Reader source) {
		this.source = source;
	}

	public void close() throws IOException {
		source.close();
	}

	public boolean ready() throws IOException {
		return bufferPos < bufferEnd || source.ready();
	}

	public int read() throws IOException {
		// Fill up the buffer if possible
		int n = bufferEnd - bufferPos;
		// Refilling once fewer than 6 chars remain keeps an entity that spans a read boundary
		// whole in the buffer for matching. The unread tail is moved to the front first.
		if (n < NBSP_LENGTH && source.ready()) {
			// Shift up non-processed chars in the buffer
			System.arraycopy(buffer, bufferPos, buffer, 0, n);

			// Read more chars from the source into the buffer
			bufferEnd = n + Math.max(source.read(buffer, n, buffer.length - n), 0);
			bufferPos = 0;
			n = bufferEnd;
		}

		// The buffer is still empty after the refill attempt, so the stream is finished.
		if (n == 0)
			return -1;

		// Replace '&nbsp;' with a plain space
		if (n >= NBSP_LENGTH && matchesNbsp()) {
			bufferPos += NBSP_LENGTH;
			return ' ';
		}

		// Return the next char from the buffer
		return buffer[bufferPos++];
	}

	private boolean matchesNbsp() {
		for (int i = 0; i < NBSP_LENGTH; i++) {
			if (buffer[bufferPos + i] != NBSP_ENTITY.charAt(i))
				return false;
		}
		return true;
	}

	public int read(char[] buf) throws IOException {
		return read(buf, 0, buf.length);
	}

	public int read(char[] buf, int offset, int length) throws IOException {
		for (int i = 0; i < length; i++) {
			int c = read();
			if (c < 0)
				return (i > 0) ? i : -1;
			buf[offset + i] = (char) c;
		}
		return length;
	}

	public long skip(long n) throws IOException {
		long i;
		for (i = 0; i < n; i++) {
			if (read() < 0)
				return i;
		}
		return i;
	}
}
