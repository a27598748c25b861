package app.core;

import java.nio.ByteBuffer;

import app.core.wr2;
import app.core.zr2;

public class ByteBufferReader {

	public int index;
	public ByteBuffer buffer;
	public int offset;
	public int limit;

	public ByteBufferReader() {
		if ( wr2.a == null) {
			wr2.a =  new zr2();
		}
	}

	/**
	 * Reads the short at the given byte position, relative to the offset, from the underlying buffer.
	 *
	 * @param index byte position relative to the offset
	 * @return The short at the specified location, or 0 if the position is not below the limit
	 */
	public int readShort(int index) {
		// limit is compared against the relative index, before offset is added.
		if (index < limit) {
			// Example: offset 8 and index 2 read the two bytes at buffer positions 10 and 11.
			int adjustedIndex = offset + index;
			return buffer.getShort(adjustedIndex);
		}
		return 0;
	}

}
