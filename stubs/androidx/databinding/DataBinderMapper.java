// Stand-in for androidx.databinding.DataBinderMapper (databinding-runtime is not served here).
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Makes the binding class of a layout for its inflated views. DataBindingUtil asks the app's
 * mapper and then the mappers it depends on.
 */
public abstract class DataBinderMapper {

    /** The binding for a layout inflated to one root view, or null if this mapper does not know it. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    /** The binding for a merge layout inflated to several views, or null if not known here. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
            View[] views, int layoutId);

    /** The mappers to ask for layouts this one does not know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
