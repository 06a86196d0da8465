/*
 * Response body holding fixed values: the media type, byte count and source passed to the
 * constructor are returned by the accessors, and the inherited close closes that same source.
 */
package app.http;

import javax.annotation.Nullable;

import okhttp3.MediaType;

public class StreamBody extends ResponseBody {
    public final MediaType mediaType;
    public final long byteCount;
    public final okio.BufferedSource source;

    public StreamBody(MediaType mediaType, long byteCount, okio.BufferedSource source) {
        this.mediaType = mediaType;
        this.byteCount = byteCount;
        this.source = source;
    }

    @Override
    public long contentLength() {
        return byteCount;
    }

    @Override
    @Nullable
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public okio.BufferedSource source() {
        return source;
    }
}
