/*
 * Blurs bitmaps using RenderScript's built-in blur script. initialize lazily creates the context
 * and the script, applies the radius, and rebuilds the allocations to match the given bitmap. blur
 * pushes a source through tmpIn, the script and tmpOut into a destination bitmap. Call initialize
 * and check that it returns true before calling blur. release tears everything down, and
 * initialize can set it up again.
 */
package app.blur;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RenderScriptBlurFallback implements BlurEngine {
    /**
     * One flag for all instances of this class, computed once.
     */
    public static Boolean debuggableCache;

    public RenderScript renderScript;
    public ScriptIntrinsicBlur scriptIntrinsicBlur;

    public Allocation tmpIn;
    public Allocation tmpOut;

    @Override
    public boolean initialize(Context context, Bitmap srcBitmap, float radius) {
        // The context and the script are only created while renderScript is null. After that, only
        // the radius and the buffers change.
        if (this.renderScript == null) {
            try {
                this.renderScript = RenderScript.create(context);
                this.scriptIntrinsicBlur = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
            } catch (RSRuntimeException e) {
                // Rethrows for debuggable apps. Other apps get release and a false result instead
                // of a crash.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        this.scriptIntrinsicBlur.setRadius(radius);
        releaseAllocations();
        // The buffers follow srcBitmap's width, height and config.
        this.tmpIn = Allocation.createFromBitmap(this.renderScript, srcBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        // tmpOut reuses tmpIn's type, so input and output match.
        this.tmpOut = Allocation.createTyped(this.renderScript, this.tmpIn.getType());
        return true;
    }

    @Override
    public void blur(Bitmap srcBitmap, Bitmap destBitmap) {
        this.tmpIn.copyFrom(srcBitmap);
        this.scriptIntrinsicBlur.setInput(this.tmpIn);
        this.scriptIntrinsicBlur.forEach(this.tmpOut);
        this.tmpOut.copyTo(destBitmap);
    }

    @Override
    public void release() {
        // The allocations are freed first, then the script, then the context that owns them.
        releaseAllocations();
        if (this.scriptIntrinsicBlur != null) {
            this.scriptIntrinsicBlur.destroy();
            this.scriptIntrinsicBlur = null;
        }
        if (this.renderScript != null) {
            this.renderScript.destroy();
            this.renderScript = null;
        }
    }

    /** Destroys the input and output buffers, so a new initialize can replace them. */
    private void releaseAllocations() {
        if (this.tmpIn != null) {
            this.tmpIn.destroy();
            this.tmpIn = null;
        }
        if (this.tmpOut != null) {
            this.tmpOut.destroy();
            this.tmpOut = null;
        }
    }

    /**
     * Reads the debuggable flag once from a non-null context and caches it. It returns false when
     * no context has been given yet.
     */
    public static boolean isDebuggable(Context context) {
        if (debuggableCache == null && context != null) {
            debuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggableCache == Boolean.TRUE;
    }
}
