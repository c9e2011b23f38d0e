// Stand-in for Firebase A/B Testing's AbtException (firebase-abt), named by MultiCallback.then.
package com.google.firebase.abt;

public class AbtException extends Exception {
}
