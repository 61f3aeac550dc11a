package app.util3;

import java.nio.ByteBuffer;

public class Table {
    public int position;

    /** The underlying ByteBuffer to hold the data of the Table. */
    public ByteBuffer buffer;

    /** Used to hold the value of the `__vtable` location. */
    public int vtableStart;

    /** Used to hold the value of the size of `__vtable`. */
    public int vtableLength;

    public Table() {
        // Make sure the shared helper instance exists.
        if (CompatUtils.instance == null) {
            CompatUtils.instance = new CompatUtils();
        }
    }

    /**
     * Points this view at the table found at position in buffer. A null buffer resets all three
     * fields to 0.
     */
    public final void init(int position, ByteBuffer buffer) {
        this.buffer = buffer;
        if (buffer != null) {
            this.position = position;
            // The int stored at position is an offset back to the vtable. For example, position 40
            // holding 12 gives vtableStart 28.
            vtableStart = position - buffer.getInt(position);
            vtableLength = buffer.getShort(vtableStart);
        } else {
            this.position = 0;
            vtableStart = 0;
            vtableLength = 0;
        }
    }

    public final int vtableEntry(int voffset) {
        // An offset at or past vtableLength returns 0 without reading the buffer.
        return voffset < vtableLength ? buffer.getShort(vtableStart + voffset) : 0;
    }
}
