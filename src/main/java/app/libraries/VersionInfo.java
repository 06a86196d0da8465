/*
 * Produces version text: the libraries given at construction become a fixed description, and
 * describe adds whatever the shared registry's versions set holds at call time.
 */
package app.libraries;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class VersionInfo implements VersionSource{
	@Override
	public String describe() {
		// The registered libraries are read under the registry's lock
		Set<RegisteredLibrary> registered;
		synchronized (registry.versions) {
			registered = Collections.unmodifiableSet(registry.versions);
		}
		if(registered.isEmpty())
			return description;
		Set<RegisteredLibrary> current;
		synchronized (registry.versions) {
			current = Collections.unmodifiableSet(registry.versions);
		}
		// e.g. description "a/1" with b/2 in the registry gives "a/1 b/2".
		return description+' '+ formatLibraries(current);
	}

	public final LibraryVersionRegistry registry;
	public final String description;
	/**
	 * Each entry must be a LibraryVersion, as it is cast; entries are joined as name/version with
	 * single spaces between, in the set's iteration order.
	 */
	public static String formatLibraries(Set<RegisteredLibrary> libraries) {
		StringBuilder builder = new StringBuilder();
		Iterator<RegisteredLibrary> iterator = libraries.iterator();
		while (iterator.hasNext()) {
			LibraryVersion libraryVersion = (LibraryVersion) iterator.next();
			builder.append(libraryVersion.libraryName)
					.append('/')
					.append(libraryVersion.version);
			if (iterator.hasNext()) {
builder.append(' ');
}
		}
		return builder.toString();
	}

	public VersionInfo(Set<RegisteredLibrary> libraries, LibraryVersionRegistry registry){
      description = formatLibraries(libraries);
      this.registry = registry;
	}


}
