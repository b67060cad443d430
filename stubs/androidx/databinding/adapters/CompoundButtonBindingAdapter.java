// Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter (databinding-adapters is not served here).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

/**
 * Binding adapters for CompoundButton attributes.
 */
public class CompoundButtonBindingAdapter {

    /** Checks or unchecks the button; an unchanged state is left alone, so no listener fires. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
