/*
 * Abstract response body that exposes a media type, a length and a buffered source; closing it
 * quietly closes that source.
 */
package app.http;

import java.io.Closeable;

import javax.annotation.Nullable;

import okhttp3.MediaType;

public abstract class ResponseBody implements Closeable {
    @Nullable
    public abstract MediaType contentType();

    public abstract long contentLength();

    public abstract okio.BufferedSource source();

    @Override
    public void close() {
        okhttp3.internal.Util.closeQuietly(source());
    }
}
