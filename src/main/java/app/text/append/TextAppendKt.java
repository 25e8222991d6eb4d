/*
 * Appends one element to an Appendable. A given converter is used first; otherwise the element
 * goes in directly as a CharSequence or char, or else through `String.valueOf`.
 */
package app.text.append;

import java.io.IOException;

import app.function.Converter;

public class TextAppendKt {
	public static final <T> void appendElement(Appendable $this$appendElement, T element, Converter<? super T, ? extends CharSequence> transform) throws IOException {
		if (transform != null) {
			$this$appendElement.append(transform.convert(element));
			return;
		}
		// A null element goes to `append(CharSequence)`, which writes the four characters "null".
		if (element == null || element instanceof CharSequence) {
			$this$appendElement.append((CharSequence) element);
		} else if (element instanceof Character) {
			$this$appendElement.append(((Character) element).charValue());
		} else {
			$this$appendElement.append(String.valueOf(element));
		}
	}
}
