// Stand-in for VasSonic's SonicConfig: the engine's settings (the stand-in has none to set).
package com.tencent.sonic.sdk;

public class SonicConfig {
    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
