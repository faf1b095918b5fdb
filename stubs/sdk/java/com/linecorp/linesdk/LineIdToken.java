// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served here: the OpenID token of a LINE login, as issued.
package com.linecorp.linesdk;

public class LineIdToken {
    private final String rawString;

    public LineIdToken(String rawString) { this.rawString = rawString; }

    public String getRawString() { return rawString; }
}
