package app.libraries;

import java.util.HashSet;
import java.util.Set;

/**
 * The global registry of library versions. {@link #a} holds them and is also the lock for reading
 * or changing them; {@link #b} is the shared instance, made on first use.
 */
public class d_2 {
	public static volatile d_2 b;

	public final Set<e_2> a = new HashSet<>();
}
