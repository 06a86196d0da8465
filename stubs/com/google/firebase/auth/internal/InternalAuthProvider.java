// Stand-in for firebase-auth-interop (not served): only its name is used, by ComponentRegistry.
package com.google.firebase.auth.internal;

public interface InternalAuthProvider {
}
