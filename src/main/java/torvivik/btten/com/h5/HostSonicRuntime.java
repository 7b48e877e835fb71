/*
 * Supplies the Sonic SDK's runtime for the host app, built from a Context; it adds nothing beyond
 * that constructor.
 */
package torvivik.btten.com.h5;

import android.content.Context;

import com.tencent.sonic.sdk.SonicRuntime;

/**
 * Sonic 运行时：宿主应用提供给 Sonic 引擎的环境
 */
public class HostSonicRuntime extends SonicRuntime {

    public HostSonicRuntime(Context context) {
        super(context);
    }
}
