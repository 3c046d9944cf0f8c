/*
 * Wraps the Apache HttpMime multipart entity so that writing the request body reports upload
 * progress. writeTo hands the parent a CountingOutputStream around the real stream. Every write
 * through that stream adds its byte count to a running total and passes the total, not the delta,
 * to the ProgressListener given at construction. The listener is called on the writing thread,
 * once per write call.
 */
package com.zenrilix.desires.helper.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {

    public static class CountingOutputStream extends FilterOutputStream {
        private final ProgressListener listener;
        /**
         * Bytes written so far through this stream; a new stream starts at zero.
         */
        private long transferred;

        public CountingOutputStream(final OutputStream out,
                                    final ProgressListener progressListener) {
            super(out);
            this.listener = progressListener;
            this.transferred = 0;
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // Writes straight to out rather than calling super, because FilterOutputStream's array
            // write loops through the overridden write(int), which would count each byte a second
            // time.
            out.write(b, off, len);
            this.transferred += len;
            // Reports the cumulative count, e.g. writes of 4096 then 100 bytes report 4096 then
            // 4196; the listener must be non-null since it is called on every write.
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

    public interface ProgressListener {
        void transferred(long progress);
    }

    private final ProgressListener listener;

    /**
     * Creates new instance
     */
    public AndroidMultiPartEntity(final ProgressListener progressListener) {
        super();
        this.listener = progressListener;
    }

    /**
     * Creates new instance
     */
    public AndroidMultiPartEntity(final HttpMultipartMode mode,
                                  final ProgressListener progressListener) {
        super(mode);
        this.listener = progressListener;
    }

    /**
     * Creates new instance
     */
    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary,
                                  final Charset charset, final ProgressListener progressListener) {
        super(mode, boundary, charset);
        this.listener = progressListener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // A fresh counting stream per call, so writing the entity again restarts the count at
        // zero.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }
}
