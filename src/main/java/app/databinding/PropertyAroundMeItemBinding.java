/*
 * Base binding for the property_aroundme_item layout, with one favorite-marker ImageView and a
 * bindable Property; inflate builds the concrete subclass through ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.property.Property;

public abstract class PropertyAroundMeItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView isFavorite;
    /**
     * Bound property; no abstract setter is declared at this level, so each subclass supplies its
     * own setProperty.
     */
    @Bindable
    protected Property property;

    protected PropertyAroundMeItemBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView isFavorite
    ) {
        super(bindingComponent, root, localFieldCount);
        this.isFavorite = isFavorite;
    }
    @NonNull
    public static PropertyAroundMeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static PropertyAroundMeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<PropertyAroundMeItemBinding>inflateInternal(inflater, com.renrinix.veltanor_android.R.layout.property_aroundme_item, root, attachToRoot, bindingComponent);
    }
}
