// Stand-in for the SVGA animation player's drawable (the player is not served by the registry): the
// stand-in renders no SVGA frames, so it draws nothing and only takes the animation's size.
package player;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class VideoDrawable extends Drawable {
    private final VideoEntity videoItem;
    private final DynamicEntity dynamicItem;

    public VideoDrawable(VideoEntity videoItem) {
        this(videoItem, new DynamicEntity());
    }

    public VideoDrawable(VideoEntity videoItem, DynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) videoItem.getSize().getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) videoItem.getSize().getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
