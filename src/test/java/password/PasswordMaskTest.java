/*
 * Checks that PasswordMask turns each character of a six-letter text into a bullet (U+2022), both
 * when the whole transformed text is copied out and when a subsequence of it is read.
 */
package password;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.TextUtils;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordMaskTest {

    @Test
    public void everyCharacterShowsAsABulletInAnyPart() {
        CharSequence masked = new PasswordMask().getTransformation("s3cret",
                new EditText(RuntimeEnvironment.getApplication()));

        assertEquals(6, masked.length());
        char[] chars = new char[6];
        TextUtils.getChars(masked, 0, 6, chars, 0);
        assertEquals("\u2022\u2022\u2022\u2022\u2022\u2022", new String(chars));
        CharSequence part = masked.subSequence(1, 4);
        assertEquals(3, part.length());
        assertEquals('\u2022', part.charAt(0));
    }
}
