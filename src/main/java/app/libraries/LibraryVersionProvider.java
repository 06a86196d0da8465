package app.libraries;

import c.c.c.l.h;
import c.c.c.l.x;
import app.libraries.d_2;
import app.libraries.e_2;

import java.util.Set;

public final class LibraryVersionProvider implements h {
	public static final LibraryVersionProvider INSTANCE = new LibraryVersionProvider();

	@Override
	public Object a(c.c.c.l.e_2 container) {
		x componentContainer = (x) container;
		Set<e_2> components = componentContainer.b(e_2.class);
		// Lazily creates the shared registry with double-checked locking
		d_2 libraryRegistry = d_2.b;
		if (libraryRegistry == null) {
			synchronized (d_2.class) {
				// Read again under the lock so a thread that lost the race uses the registry
				// already stored instead of making another.
				libraryRegistry = d_2.b;
				if (libraryRegistry == null) {
					libraryRegistry = new d_2();
					d_2.b = libraryRegistry;
				}
			}
		}
		VersionSource versionSource = new VersionInfo(components, libraryRegistry);
		return versionSource;
	}
}
