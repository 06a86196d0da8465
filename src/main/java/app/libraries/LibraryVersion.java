/*
 * Immutable pair of a library name and a version, both required to be non-null, compared, hashed
 * and printed by those two fields.
 */
package app.libraries;

public final class LibraryVersion extends RegisteredLibrary {
    public final String libraryName;
    public final String version;


	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (o instanceof RegisteredLibrary) {
			LibraryVersion that = (LibraryVersion) o;
			return (libraryName.equals(that.libraryName) && version.equals(that.version));
}
		return false;
	}

	public LibraryVersion(String libraryName, String version) {
		if (libraryName == null) {
			throw new NullPointerException("Null libraryName");
		}
		this.libraryName = libraryName;
		if (version == null) {
			throw new NullPointerException("Null version");
		}
		this.version = version;
	}

	@Override
	public int hashCode() {
		// Both fields feed the hash, so equal pairs share it.
		return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
	}

	@Override
	public String toString() {
		// e.g. libA at 2.1 prints as LibraryVersion{libraryName=libA, version=2.1}.
		return "LibraryVersion{libraryName=" + libraryName + ", version=" + version + "}";
	}

}
