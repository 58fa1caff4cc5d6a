// Stand-in for Tingyun's NBSBitmapFactoryInstrumentation
// (com.networkbench.agent.impl.instrumentation), which Maven Central does not serve: records
// nothing, but decodes the bitmap as BitmapFactory does.
package com.networkbench.agent.impl.instrumentation;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class NBSBitmapFactoryInstrumentation {
    private NBSBitmapFactoryInstrumentation() {
    }

    /** BitmapFactory.decodeResource(res, id). */
    public static Bitmap decodeResource(Resources res, int id) {
        return BitmapFactory.decodeResource(res, id);
    }
}
