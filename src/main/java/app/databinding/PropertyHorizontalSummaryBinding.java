/*
 * Base binding for the horizontal property summary, holding the price and image views and a
 * bindable Property; the concrete binding implements setProperty.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.property.Property;

public abstract class PropertyHorizontalSummaryBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView price;
    @NonNull
    public final android.widget.ImageView propertyImage;
    /**
     * Assigned by the subclass's setProperty; may be null.
     */
    @Bindable
    protected Property property;

    protected PropertyHorizontalSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView price
        , android.widget.ImageView propertyImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.price = price;
        this.propertyImage = propertyImage;
    }
    public abstract void setProperty(@Nullable Property property);
}
