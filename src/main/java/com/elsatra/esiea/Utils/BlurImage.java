/*
 * Returns a blurred copy of a bitmap using RenderScript's ScriptIntrinsicBlur. Each call clamps
 * the radius, allocates a same-sized ARGB_8888 output bitmap, runs the blur from an input
 * allocation into an output allocation, copies the result back and destroys its own RenderScript
 * context.
 */
package com.elsatra.esiea.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurImage {

    Context context;
    public BlurImage(Context context) {
        this.context = context.getApplicationContext();
    }

    @SuppressLint("NewApi")
    public Bitmap createBitmap_ScriptIntrinsicBlur(Bitmap src, float r) {

        // Radius for the blur can be adjusted
        // Radius range 0 < r <= 25
        if (r <= 0) {
            // Out-of-range radii are clamped rather than rejected, so -3 becomes 0.1 and 40
            // becomes 25.
            r = 0.1f;
        }
        else if (r > 25) {
            r = 25.0f;
        }

        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript renderScript = RenderScript.create(context);

        Allocation input = Allocation.createFromBitmap(renderScript, src);
        Allocation output = Allocation.createFromBitmap(renderScript, bitmap);

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(
                renderScript, Element.U8_4(renderScript));
        blur.setInput(input);

        blur.setRadius(r); // radius must be 0 < r <= 25
        blur.forEach(output);

        output.copyTo(bitmap);
        // The copy must come before destroy, because both allocations belong to this context.
        renderScript.destroy();

        return bitmap;

    }

}
