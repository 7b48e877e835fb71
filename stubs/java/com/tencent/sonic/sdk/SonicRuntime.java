// Stand-in for VasSonic's SonicRuntime: what the host app gives the engine (here its
// context, which the stand-in engine does not need).
package com.tencent.sonic.sdk;

import android.content.Context;

public abstract class SonicRuntime {
    public SonicRuntime(Context context) {
    }
}
