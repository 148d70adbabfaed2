/*
 * Extends the Apache multipart entity so that writing its body reports progress. writeTo wraps the
 * destination in a CountingOutputStream, which adds each write to a running byte total and passes
 * that total to the listener given at construction. The listener runs on the writing thread, once
 * per write call, and receives the cumulative count, not the increment.
 */
package com.ea.emiratesauction.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class EAMultipartEntity extends MultipartEntity {



    public static interface ProgressListener {
        void transferred(long num);
    }
    private final ProgressListener listener;

    public EAMultipartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public EAMultipartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public EAMultipartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }

    public static class CountingOutputStream extends FilterOutputStream {



        private final ProgressListener listener;
        private long transferred;
        public CountingOutputStream(final OutputStream out,final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }

        /**
         * Forwards the whole range in one call instead of FilterOutputStream's byte-at-a-time
         * default. For example, writes of 100 then 50 bytes report 100 then 150. If the write
         * throws, the count is not updated and the listener is not called.
         */
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            this.transferred += len;
            this.listener.transferred(this.transferred);
        }

        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }

}
