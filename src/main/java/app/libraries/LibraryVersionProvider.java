/*
 * Factory that Firebase components call to build a VersionInfo from every RegisteredLibrary in the
 * container and one process-wide LibraryVersionRegistry, made on first use.
 */
package app.libraries;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class LibraryVersionProvider implements ComponentFactory<Object> {
	/**
	 * Holds no state, so one shared instance serves every call.
	 */
	public static final LibraryVersionProvider INSTANCE = new LibraryVersionProvider();

	@Override
	public Object create(ComponentContainer container) {
		Set<RegisteredLibrary> components = container.setOf(RegisteredLibrary.class);
		// Lazily creates the shared registry with double-checked locking
		LibraryVersionRegistry libraryRegistry = LibraryVersionRegistry.instance;
		if (libraryRegistry == null) {
			synchronized (LibraryVersionRegistry.class) {
				// Read again under the lock so racing callers end up with one registry.
				libraryRegistry = LibraryVersionRegistry.instance;
				if (libraryRegistry == null) {
					libraryRegistry = new LibraryVersionRegistry();
					LibraryVersionRegistry.instance = libraryRegistry;
				}
			}
		}
		return new VersionInfo(components, libraryRegistry);
	}
}
