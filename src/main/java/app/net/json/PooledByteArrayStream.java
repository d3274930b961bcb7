/*
 * Byte output stream whose backing array comes from a Volley ByteArrayPool. Before each write it
 * grows by swapping in a larger pooled array, and close hands the current array back to the pool.
 */
package app.net.json;

import com.android.volley.toolbox.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A {@link ByteArrayOutputStream} whose buffers are taken from and returned to a pool.
 */
public class PooledByteArrayStream extends ByteArrayOutputStream {

    public final ByteArrayPool pool;

    public PooledByteArrayStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Requests at least 256 bytes, so a size of 0 still gets a usable pooled buffer.
        buf = this.pool.getBuf(Math.max(size, 256));
    }

    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    /**
     * When count plus additional exceeds the buffer, takes a pooled array of twice the needed
     * size, copies the written bytes and returns the old array; e.g. 300 written plus 10 requests
     * 620.
     */
    public final void ensureCapacity(int additional) {
        if (count + additional <= buf.length) {
            return;
        }
        byte[] newbuf =
                pool.getBuf((count + additional) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.returnBuf(buf);
        buf = newbuf;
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
