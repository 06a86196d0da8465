package app.libraries;

/**
 * The type a library version is registered under, in a components container and in {@link d_2}.
 */
public abstract class e_2 {
}
