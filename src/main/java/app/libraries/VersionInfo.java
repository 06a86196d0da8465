package app.libraries;

import app.libraries.d_2;
import app.libraries.e_2;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class VersionInfo implements VersionSource{
	@Override
	public String describe() {
		// The registered libraries are read under the registry's lock
		Set<e_2> registered;
		synchronized (registry.a) {
			registered = Collections.unmodifiableSet(registry.a);
		}
		// Nothing registered: the description alone, with no trailing space.
		if(registered.isEmpty())
			return description;
		Set<e_2> current;
		synchronized (registry.a) {
			current = Collections.unmodifiableSet(registry.a);
		}
		return description+' '+ formatLibraries(current);
	}

	public final d_2 registry;
	public final String description;
	/**
	 * Joins entries as name/version separated by spaces, e.g. a 1 and b 2 give "a/1 b/2". Elements
	 * must be LibraryVersion.
	 */
	public static String formatLibraries(Set<e_2> libraries) {
		StringBuilder builder = new StringBuilder();
		Iterator<e_2> iterator = libraries.iterator();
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

	public VersionInfo(Set<e_2> libraries, d_2 registry){
      // Fixed at construction; later changes to libraries are not reflected.
      description = formatLibraries(libraries);
      this.registry = registry;
	}


}
