package app.registry;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.internal.InternalAuthProvider;
import com.google.firebase.inject.Provider;

import java.util.HashMap;

public class ComponentRegistry {
	public ComponentRegistry(FirebaseApp context, Provider<InternalAuthProvider> singleThreadExecutor){
		new HashMap<>();
	}
}
