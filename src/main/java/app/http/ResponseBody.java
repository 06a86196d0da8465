package app.http;

import java.io.Closeable;

import javax.annotation.Nullable;

import app.http.t;

public abstract class ResponseBody implements Closeable {
    @Nullable
    public abstract t contentType();

    public abstract long contentLength();

    public abstract g.g_2 source();

    /**
     * Closing always releases whatever source() returns.
     */
    @Override
    public void close() {
        f.h0.c_2.f(source());
    }
}
