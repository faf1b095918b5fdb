// Stand-in for the LINE SDK (com.linecorp.linesdk), which is not served here: the LINE channel a login is for.
package com.linecorp.linesdk.auth;

public class LineAuthenticationConfig {
    private final String channelId;

    private LineAuthenticationConfig(Builder builder) { this.channelId = builder.channelId; }

    public String getChannelId() { return channelId; }

    public static class Builder {
        private final String channelId;

        public Builder(String channelId) {
            if (channelId == null || channelId.isEmpty()) throw new IllegalArgumentException("channelId is empty.");
            this.channelId = channelId;
        }

        public LineAuthenticationConfig build() { return new LineAuthenticationConfig(this); }
    }
}
