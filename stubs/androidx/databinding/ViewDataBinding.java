// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime is not served here).
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the binding classes: maps a layout's tagged views to slots, keeps dirty state through
 * the subclass, and runs its bindings on the next loop pass after a change.
 */
public abstract class ViewDataBinding extends BaseObservable {

    /** Tag prefix of the views a binding expression uses: "binding_N" goes to slot N. */
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** Tag prefix of a layout's root view: "layout/<name>_0". */
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /** The binding of each bound root view; a value does not keep its binding alive. */
    private static final Map<View, WeakReference<ViewDataBinding>> sRootBindings =
            new WeakHashMap<>();

    private final View mRoot;

    /** One listener per observed local field, indexed as in onFieldChange. */
    private final PropertyListener[] mLocalFieldListeners;

    private final Handler mUiHandler;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Runs even when the root is detached; the library defers the bindings until the root
            // is attached to a window.
            executePendingBindings();
        }
    };

    /** The binding that includes this one; it executes this binding's changes with its own. */
    private ViewDataBinding mContainingBinding;

    private boolean mPendingRebind;

    private boolean mIsExecutingPendingBindings;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldListeners = new PropertyListener[localFieldCount];
        Looper looper = Looper.myLooper();
        // Without a looper on this thread the main looper is used; the library's
        // Choreographer.getInstance() throws there instead.
        mUiHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** Marks every binding expression dirty and asks for a rebind. */
    public abstract void invalidateAll();

    /** Whether a change is waiting to be written to the views. */
    public abstract boolean hasPendingBindings();

    /** Writes the dirty expressions to the views. */
    protected abstract void executeBindings();

    /** Sets the variable with that id; false if this layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Called when an observed local field changes; true if that makes the binding dirty. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    /** Records this binding as the binding of its root view. */
    protected void setRootTag(View view) {
        synchronized (sRootBindings) {
            sRootBindings.put(view, new WeakReference<>(this));
        }
    }

    /** The binding whose root is the view, or null. */
    static ViewDataBinding getBinding(View view) {
        synchronized (sRootBindings) {
            WeakReference<ViewDataBinding> ref = sRootBindings.get(view);
            return ref == null ? null : ref.get();
        }
    }

    /** Makes this binding's changes run with the binding of the layout that includes it. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Asks for the pending bindings to run on the next pass of the UI loop. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        // Posted to the handler, so idling the looper runs it; the library waits for the next
        // display frame through Choreographer.
        mUiHandler.post(mRebindRunnable);
    }

    /** Writes the pending changes to the views now. */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            // A change made while binding runs on the next pass.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs an included binding's pending changes as part of its containing binding's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Observes the Observable in the local field slot, in place of what the slot observed before.
     * Returns whether the registration changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        PropertyListener listener = mLocalFieldListeners[localFieldId];
        if (listener != null && listener.mTarget == observable) {
            return false;
        }
        if (listener != null) {
            listener.unregister();
            mLocalFieldListeners[localFieldId] = null;
        }
        if (observable == null) {
            return listener != null;
        }
        listener = new PropertyListener(this, localFieldId, observable);
        mLocalFieldListeners[localFieldId] = listener;
        observable.addOnPropertyChangedCallback(listener);
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    protected static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    protected static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    protected static double safeUnbox(Double boxed) {
        return boxed == null ? 0d : boxed;
    }

    /** Inflates the layout and makes its binding through DataBindingUtil. */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        if (bindingComponent != null && !(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The binding component must be a "
                    + "DataBindingComponent: " + bindingComponent.getClass().getName());
        }
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /**
     * Walks the views under root and returns the array of slots: the root (tag "layout/<name>_0")
     * in slot 0, each "binding_N" view in slot N, each view whose id is in viewsWithIds in its
     * slot, and for each include listed in includes the included layout's binding in its slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view,
            Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds,
            boolean isRoot) {
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            index = parseTagInt(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseTagInt(tag, BINDING_TAG_PREFIX.length());
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Object childTag = child.getTag();
            if (childTag instanceof String && ((String) childTag).startsWith(LAYOUT_TAG_PREFIX)) {
                // The root of another layout: bound through the mapper when it is an include of
                // this view; its own tags belong to its own binding.
                if (index >= 0 && includes != null) {
                    includes.bindInclude(bindingComponent, index, child, (String) childTag,
                            bindings);
                }
                continue;
            }
            mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
        }
    }

    /** The number that ends a tag from the given position, or -1 if it is no number. */
    private static int parseTagInt(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            // A non-digit gives -1 here; the library parses binding_ tags without this check.
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * The layouts included in a binding's layout, listed by the slot of the view that holds them.
     */
    protected static class IncludedLayouts {
        private final String[][] mLayouts;
        private final int[][] mIndexes;
        private final int[][] mLayoutIds;

        public IncludedLayouts(int bindingCount) {
            mLayouts = new String[bindingCount][];
            mIndexes = new int[bindingCount][];
            mLayoutIds = new int[bindingCount][];
        }

        /**
         * The view in slot index includes the named layouts; each one's binding goes to the slot
         * at the same position in indexes, made for the layout id at that position in layoutIds.
         */
        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            mLayouts[index] = layouts;
            mIndexes[index] = indexes;
            mLayoutIds[index] = layoutIds;
        }

        /** Binds child, the root of an included layout under the view in slot parentIndex. */
        private void bindInclude(DataBindingComponent bindingComponent, int parentIndex,
                View child, String childTag, Object[] bindings) {
            String[] layouts = mLayouts[parentIndex];
            if (layouts == null) {
                return;
            }
            // "layout/<name>_0" names the included layout.
            int slash = childTag.indexOf('/');
            int underscore = childTag.lastIndexOf('_');
            if (slash < 0 || underscore <= slash) {
                return;
            }
            String name = childTag.substring(slash + 1, underscore);
            for (int i = 0; i < layouts.length; i++) {
                int slot = mIndexes[parentIndex][i];
                if (layouts[i].equals(name) && bindings[slot] == null) {
                    bindings[slot] = DataBindingUtil.bind(bindingComponent, child,
                            mLayoutIds[parentIndex][i]);
                    return;
                }
            }
        }
    }

    /**
     * Tells its binding when the observed object changes. It holds the binding weakly, so an
     * observable that outlives the binding does not keep it; it then removes itself.
     */
    private static class PropertyListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;
        private final Observable mTarget;

        PropertyListener(ViewDataBinding binding, int localFieldId, Observable target) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
            mTarget = target;
        }

        void unregister() {
            mTarget.removeOnPropertyChangedCallback(this);
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                unregister();
                return;
            }
            binding.handleFieldChange(mLocalFieldId, sender, propertyId);
        }
    }
}
