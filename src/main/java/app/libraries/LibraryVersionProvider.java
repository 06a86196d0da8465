package app.libraries;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import app.libraries.d_2;
import app.libraries.e_2;

import java.util.Set;

public final class LibraryVersionProvider implements ComponentFactory<Object> {
	public static final LibraryVersionProvider INSTANCE = new LibraryVersionProvider();

	@Override
	public Object create(ComponentContainer container) {
		Set<e_2> components = container.setOf(e_2.class);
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
