// Stand-in for com.gigya.socialize.GSKeyNotFoundException of the Gigya sign-in SDK (not served by any
// registry): thrown when a GSObject has no value under the key asked for.
package com.gigya.socialize;

public class GSKeyNotFoundException extends Exception {
    public GSKeyNotFoundException(String message) {
        super(message);
    }
}
