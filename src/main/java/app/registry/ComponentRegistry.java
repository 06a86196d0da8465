/*
 * Accepts a FirebaseApp and an auth provider, but its constructor stores neither.
 */
package app.registry;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.inject.Provider;

public class ComponentRegistry {
	public ComponentRegistry(FirebaseApp app, Provider<InternalAuthProvider> authProvider){
	}
}
