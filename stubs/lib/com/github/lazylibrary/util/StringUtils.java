// Stand-in for LazyLibrary's StringUtils (com.github.lazylibrary, not served by any registry):
// only the member the app calls.
package com.github.lazylibrary.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
