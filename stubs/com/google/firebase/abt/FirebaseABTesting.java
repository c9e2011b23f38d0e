// Compile-only stand-in for Firebase A/B Testing's FirebaseABTesting, named by MultiCallback.then (activation).
package com.google.firebase.abt;

import java.util.List;
import java.util.Map;

public interface FirebaseABTesting {
    void replaceAllExperiments(List<Map<String, String>> experiments) throws AbtException;
}
