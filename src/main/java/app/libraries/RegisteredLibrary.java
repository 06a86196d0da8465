package app.libraries;

/**
 * The type a library version is registered under, in a components container and in
 * {@link LibraryVersionRegistry}.
 */
public abstract class RegisteredLibrary {
}
