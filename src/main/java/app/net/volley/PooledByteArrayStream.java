package app.net.volley;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PooledByteArrayStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    /**
     * Constructs a new PooledByteArrayStream whose buffer of at least 256
     * bytes is taken from the given pool. If more bytes are written to this
     * instance, the buffer will be grown accordingly.
     */
    public PooledByteArrayStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Requests below 256 are raised to it: a size of 10 still takes a 256-byte buffer.
        buf = pool.getBuf(Math.max(size, 256));
    }

    public final void ensureCapacity(int bytes) {
        // Check to see if we need to resize.
        if (count + bytes <= buf.length) return;
        // The buffer doubles past the needed size to limit reallocations. With count 300 and 100
        // more bytes, the stream asks the pool for 800.
        byte[] newBuf = pool.getBuf((count + bytes) * 2);
        System.arraycopy(buf, 0, newBuf, 0, count);
        // The old buffer goes back to the pool only after its contents are copied out.
        pool.returnBuf(buf);
        buf = newBuf;
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        // buf is null from here on, so the stream must not be written after close.
        buf = null;
        super.close();
    }

    @Override
    public void finalize() {
        pool.returnBuf(buf);
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }
}
