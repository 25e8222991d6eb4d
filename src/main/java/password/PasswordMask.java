/*
 * Masks password text by presenting every character as a bullet (U+2022) while keeping the
 * source's length. Cursor and selection positions therefore still match the real text.
 */
package password;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class PasswordMask extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }

    public class MaskedSequence implements CharSequence {
        public CharSequence sequence;

        public MaskedSequence(CharSequence mSequence) {
            sequence = mSequence;
        }

        @Override
        public int length() {
            return sequence.length();
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Subsequences are wrapped again so that any slice stays masked.
            return new MaskedSequence(sequence.subSequence(start, end));
        }

        @Override
        public char charAt(int index) {
            return '\u2022';
        }
    }

}
