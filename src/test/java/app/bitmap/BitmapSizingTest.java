/*
 * Tests the sample-size calculation, the byte array loader and ImageScaleInfo's placement maths
 * with fixed numbers. png writes a blank RGB PNG of the given size through ImageIO, so the loader
 * decodes real image data.
 */
package app.bitmap;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import app.util.geom.ImageScaleInfo;

/** Sampled decoding (app/bitmap) and image placement (app/util/geom). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BitmapSizingTest {

    private static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoKeepingTheRequestedSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;

        // A 4000x3000 image halved twice is exactly 1000x750, so the sample size is 4. A width of
        // 1001 would be undershot at 4, so 2 is the largest allowed. A requested size of 0 gives
        // 1, meaning no sampling.
        assertEquals(4, InSampleSizeCalculator.INSTANCE.calculateInSampleSize(options, 1000, 750));
        assertEquals(2, InSampleSizeCalculator.INSTANCE.calculateInSampleSize(options, 1001, 750));
        assertEquals(1, InSampleSizeCalculator.INSTANCE.calculateInSampleSize(options, 0, 750));
    }

    @Test
    public void byteArrayLoaderDecodesSubsampledWhenASizeIsAsked() throws Exception {
        byte[] data = png(400, 300);

        // A 400x300 image asked for at 100x75 comes out at that size. A requested size of 0 by 0
        // decodes the full 400 width.
        Bitmap sampled = ByteArrayBitmapLoader.INSTANCE.load(data, 100, 75);
        Bitmap full = ByteArrayBitmapLoader.INSTANCE.load(data, 0, 0);

        assertEquals(100, sampled.getWidth());
        assertEquals(75, sampled.getHeight());
        assertEquals(400, full.getWidth());
    }

    @Test
    public void fitCenterAndCenterCropPlaceTheImage() {
        ImageScaleInfo info = new ImageScaleInfo();

        // A 200x100 image in a 100x200 view: fit-centre takes the smaller scale, 100/200 = 0.5,
        // which makes the image 100x50 and centres it vertically at (200 - 50) / 2 = 75.
        info.computeLayout(100, 200, 200, 100, ImageView.ScaleType.FIT_CENTER);
        assertEquals(0.5f, info.getScaleX(), 0f);
        assertEquals(75f, info.getOffsetY(), 0f);

        // Centre-crop takes the larger scale, 200/100 = 2, which makes the image 400x200 and
        // shifts it left by (100 - 400) / 2 = -150.
        info.computeLayout(100, 200, 200, 100, ImageView.ScaleType.CENTER_CROP);
        assertEquals(2f, info.getScaleY(), 0f);
        assertEquals(-150f, info.getOffsetX(), 0f);
    }
}
