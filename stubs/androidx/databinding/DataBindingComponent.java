// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime is not served here).
package androidx.databinding;

/**
 * Holds the instance binding adapters of a build. The app's bindings only pass it along; it has no
 * members of its own.
 */
public interface DataBindingComponent {
}
