package app.http;

import javax.annotation.Nullable;

import app.http.t;

/**
 * Returns the media type, length and source exactly as the caller passed them; nothing is computed
 * or validated here.
 */
public class StreamBody extends ResponseBody {
    public final t mediaType;
    public final long byteCount;
    public final g.g_2 source;

    public StreamBody(t mediaType, long byteCount, g.g_2 source) {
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
    public t contentType() {
        return mediaType;
    }

    @Override
    public g.g_2 source() {
        return source;
    }
}
