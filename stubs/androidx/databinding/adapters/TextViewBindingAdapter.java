// Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters is not served here).
package androidx.databinding.adapters;

import android.widget.TextView;

/**
 * Binding adapters for TextView attributes.
 */
public class TextViewBindingAdapter {

    /** Sets the text; the same text is left alone, so no watcher fires and the cursor stays. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        // Ignores spans, unlike the library, which compares Spanned text with equals.
        if (text != null && text.toString().equals(old.toString())) {
            return;
        }
        view.setText(text);
    }
}
