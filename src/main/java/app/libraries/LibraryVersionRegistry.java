package app.libraries;

import java.util.HashSet;
import java.util.Set;

/**
 * The global registry of library versions. {@link #versions} holds them and is also the lock for
 * reading or changing them; {@link #instance} is the shared instance, made on first use.
 */
public class LibraryVersionRegistry {
	public static volatile LibraryVersionRegistry instance;

	public final Set<RegisteredLibrary> versions = new HashSet<>();
}
