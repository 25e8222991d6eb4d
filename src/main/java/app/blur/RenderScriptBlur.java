/*
 * Blurs bitmaps with the RenderScript intrinsic blur. initialize creates the RenderScript context
 * and the blur script once, then sets the radius and rebuilds the input and output allocations for
 * the given bitmap. blur copies a source into tmpIn, runs the script into tmpOut, and copies the
 * result into the destination. initialize must return true before blur is called. release frees
 * everything, so a later initialize starts from scratch.
 */
package app.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@TargetApi(17)
public class RenderScriptBlur implements BlurEngine {
    /**
     * Shared by every instance of this class. It is filled once, from the first non-null context
     * passed in.
     */
    public static Boolean debuggableCache;

    public RenderScript renderScript;
    public ScriptIntrinsicBlur scriptIntrinsicBlur;

    public Allocation tmpIn;
    public Allocation tmpOut;

    @Override
    public boolean initialize(Context context, Bitmap srcBitmap, float radius) {
        // A null renderScript means the engine is not set up. The script is created together with
        // it and cleared together with it in release.
        if (this.renderScript == null) {
            try {
                this.renderScript = RenderScript.create(context);
                // U8_4 means four 8-bit channels per pixel.
                this.scriptIntrinsicBlur = ScriptIntrinsicBlur.create(this.renderScript, Element.U8_4(this.renderScript));
            } catch (RSRuntimeException e) {
                // A debuggable app sees the exception. Otherwise any partial state is released and
                // false is returned, and blur stays unusable until a later initialize succeeds.
                if (isDebuggable(context)) {
                    throw e;
                }
                release();
                return false;
            }
        }
        this.scriptIntrinsicBlur.setRadius(radius);
        // Old buffers are dropped on every initialize, even when the context is reused, so a new
        // bitmap size takes effect.
        releaseAllocations();
        // The allocation takes the size and format of srcBitmap.
        this.tmpIn = Allocation.createFromBitmap(this.renderScript, srcBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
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
        // The allocations are destroyed first, then the script, and the context that owns them
        // last.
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
     * Returns false while context is null and nothing is cached yet.
     */
    public static boolean isDebuggable(Context context) {
        if (debuggableCache == null && context != null) {
            debuggableCache = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return debuggableCache == Boolean.TRUE;
    }
}
