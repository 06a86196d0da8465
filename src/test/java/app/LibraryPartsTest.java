/*
 * Plain JUnit tests of small library pieces. StreamBody must hand back the media type, length and
 * source it was built with, and must close that source without passing on a failure. The
 * VersionSource made by LibraryVersionProvider must list the container's RegisteredLibrary set
 * followed by the shared LibraryVersionRegistry entries. LibraryVersion must reject null parts
 * and, like Token, compare by value. The registry is a static shared set, so the version test
 * clears it before and after its checks.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.http.StreamBody;
import app.libraries.LibraryVersion;
import app.libraries.LibraryVersionProvider;
import app.libraries.VersionSource;
import app.libraries.LibraryVersionRegistry;
import app.libraries.RegisteredLibrary;
import app.token.Token;
import app.token.error.TokenException;

import com.google.firebase.FirebaseException;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.inject.Provider;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import okhttp3.MediaType;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** The library parts: app.http, app.libraries and app.token. */
public class LibraryPartsTest {

    /**
     * Source over the five bytes of "hello" that records whether close() ran. When fails is set,
     * it throws after recording, so a test can tell a swallowed failure from a close that never
     * happened.
     */
    static class Closing extends ForwardingSource {
        boolean closed;
        final boolean fails;

        Closing(boolean fails) {
            super(Okio.source(new ByteArrayInputStream("hello".getBytes())));
            this.fails = fails;
        }

        @Override
        public void close() throws IOException {
            // Set before the throw, so the flag is true in the failing case too.
            closed = true;
            if (fails) throw new IOException("broken");
        }
    }

    @Test
    public void streamBodyGivesBackWhatItWasMadeWithAndClosesItsSourceQuietly() throws IOException {
        Closing source = new Closing(false);
        BufferedSource buffered = Okio.buffer(source);
        MediaType type = MediaType.parse("text/plain");
        StreamBody body = new StreamBody(type, 5, buffered);
        assertSame(type, body.contentType());
        // The body reports the length it was given, 5, which matches the byte count of "hello".
        assertEquals(5, body.contentLength());
        assertEquals("hello", body.source().readUtf8());
        // close() must reach through the Okio buffer to the Closing source underneath.
        body.close();
        assertTrue(source.closed);

        Closing failing = new Closing(true);
        // The test method declares IOException. If StreamBody passed the source's failure on, this
        // line would end the test with an error, so reaching the next assert shows close()
        // swallowed it.
        new StreamBody(type, 5, Okio.buffer(failing)).close();
        assertTrue(failing.closed);
    }

    @Test
    public void versionSourceDescribesTheContainersAndTheRegisteredLibraries() {
        // The container answers only setOf(RegisteredLibrary.class), with a LinkedHashSet so
        // entries keep insertion order and the expected string is stable. Every other lookup
        // throws, so create() and describe() must not use them.
        ComponentContainer container = new ComponentContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> setOf(Class<T> type) {
                assertSame(RegisteredLibrary.class, type);
                return (Set<T>) new LinkedHashSet<>(Arrays.asList(new LibraryVersion("a", "1"), new LibraryVersion("b", "2")));
            }

            @Override
            public <T> T get(Class<T> type) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> Provider<T> getProvider(Class<T> type) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> Provider<Set<T>> setOfProvider(Class<T> type) {
                throw new UnsupportedOperationException();
            }
        };
        // create() must return a VersionSource. The next line dereferences
        // LibraryVersionRegistry.instance, so the instance must exist by this point.
        VersionSource source = (VersionSource) LibraryVersionProvider.INSTANCE.create(container);
        // The registry is static and shared, so entries left by other tests would appear in
        // describe(). Clearing it gives a known empty start.
        LibraryVersionRegistry.instance.versions.clear();
        // Each library renders as name/version, joined by single spaces, with container entries
        // first.
        assertEquals("a/1 b/2", source.describe());

        // The registry is read at describe() time rather than captured at create(), so this later
        // add appears: "a/1 b/2" becomes "a/1 b/2 c/3".
        LibraryVersionRegistry.instance.versions.add(new LibraryVersion("c", "3"));
        assertEquals("a/1 b/2 c/3", source.describe());
        // Cleared again so that c/3 does not leak into later tests that share the registry.
        LibraryVersionRegistry.instance.versions.clear();
    }

    @Test
    public void libraryVersionNeedsBothPartsAndIsEqualByThem() {
        // A null part throws NullPointerException naming the missing field: "Null libraryName" for
        // the name and "Null version" for the version.
        try {
            new LibraryVersion(null, "1");
            fail();
        } catch (NullPointerException e) {
            assertEquals("Null libraryName", e.getMessage());
        }
        try {
            new LibraryVersion("a", null);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Null version", e.getMessage());
        }
        LibraryVersion a1 = new LibraryVersion("a", "1");
        assertEquals(a1, new LibraryVersion("a", "1"));
        assertEquals(a1.hashCode(), new LibraryVersion("a", "1").hashCode());
        assertNotEquals(a1, new LibraryVersion("a", "2"));
        assertNotEquals(a1, new LibraryVersion("b", "1"));
        // toString lists both fields in declaration order, in Type{field=value} form.
        assertEquals("LibraryVersion{libraryName=a, version=1}", a1.toString());
    }

    @Test
    public void tokenIsEqualByItsTokenAndTokenExceptionIsAFirebaseException() {
        assertEquals(new Token("abc"), new Token("abc"));
        assertEquals(new Token("abc").hashCode(), new Token("abc").hashCode());
        assertNotEquals(new Token("abc"), new Token("abd"));
        // equals is false against a plain String with the same text, so a Token cannot stand in
        // for its raw value.
        assertNotEquals(new Token("abc"), "abc");
        assertEquals("Token{token=abc}", new Token("abc").toString());

        // This assignment compiles only because TokenException extends FirebaseException. The
        // message passes through unchanged.
        FirebaseException exception = new TokenException("expired");
        assertEquals("expired", exception.getMessage());
    }
}
