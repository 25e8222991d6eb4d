/*
 * Parses each SVG path string into an Android Path and keeps the union of their bounds. Drawing
 * maps that union onto the drawable's bounds, so the shapes stretch to fill them, and the x and y
 * scales can differ. Until setPaths gives non-empty data, nothing is drawn and the intrinsic size
 * is 0 by 0. All paths share one dark grey fill paint, whose alpha and colour filter callers can
 * change.
 */
package paths;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws SVG path data (the "d" attribute syntax), filled, scaled to fit its bounds. Its own size
 * is the size of the box around all of its paths.
 */
public class PathsDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> paths = new ArrayList<>();
    private final RectF pathsBounds = new RectF();

    public PathsDrawable() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
    }

    /**
     * Replaces the paths, one per string.
     *
     * @throws RuntimeException if a string is not valid path data
     */
    public void setPaths(String... data) {
        paths.clear();
        // The box is emptied first, so the size reported afterwards comes only from the new paths.
        pathsBounds.setEmpty();
        if (data != null) {
            RectF one = new RectF();
            for (String d : data) {
                Path path = PathParser.createPathFromPathData(d);
                path.computeBounds(one, true);
                // Example: paths bounded by (0,0,10,10) and (5,5,20,30) give a box of (0,0,20,30),
                // so the intrinsic size is 20 by 30.
                if (paths.isEmpty()) {
                    pathsBounds.set(one);
                } else {
                    pathsBounds.union(one);
                }
                paths.add(path);
            }
        }
        invalidateSelf();
    }

    public int getPathsWidth() {
        // The size is rounded up, so a box 10.2 wide reports 11.
        return (int) Math.ceil(pathsBounds.width());
    }

    public int getPathsHeight() {
        return (int) Math.ceil(pathsBounds.height());
    }

    @Override
    public int getIntrinsicWidth() {
        return getPathsWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return getPathsHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // This check also keeps the scale below from dividing by zero when the paths are a flat
        // line or a point.
        if (paths.isEmpty() || bounds.isEmpty() || pathsBounds.width() <= 0 || pathsBounds.height() <= 0) {
            return;
        }
        int save = canvas.save();
        // The last transform applies first to the path points. Example: box (5,5,25,15), which is
        // 20 by 10, into bounds (0,0,40,40). The point (25,15) moves to (20,10), is scaled by 2
        // and 4 to (40,40), and is then moved by the bounds' left and top.
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / pathsBounds.width(), bounds.height() / pathsBounds.height());
        canvas.translate(-pathsBounds.left, -pathsBounds.top);
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        // Restoring to the saved count undoes all three transforms, so the canvas goes back to its
        // caller as it came in.
        canvas.restoreToCount(save);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the fill covers only the paths' shapes and alpha can be lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
