/*
 * Contract for anything that reports its versions as one String.
 */
package app.libraries;

public interface VersionSource {
	String describe();
}
