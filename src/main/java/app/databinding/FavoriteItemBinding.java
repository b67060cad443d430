/*
 * Declares the views of the favorites list item layout and the favorite they are bound to, and
 * inflates that layout into a binding of this type. A subclass receives the views through the
 * constructor and implements setFavorite to store the favorite and schedule the view updates.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.favorite.Favorite;

public abstract class FavoriteItemBinding extends ViewDataBinding {

    public final Button askVisitButton;
    public final ImageView deleteImage;
    public final ImageView favoriteImage;
    public final TextView priceText;
    public final TextView quantityText;
    public final TextView titleText;
    public final RelativeLayout consultedLayout;
    public final ImageView isFavoriteIcon;
    public final RelativeLayout imageLayout;
    public final TextView photosNumberText;

    // binding of arguments
    protected Favorite favorite;

    /**
     * Stores each view in argument order. The subclass chooses which binding slot fills each
     * argument, so every position must match the field it lands in.
     */
    protected FavoriteItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Button askVisitButton, ImageView deleteImage,
                                  ImageView favoriteImage, TextView priceText, TextView quantityText,
                                  TextView titleText, RelativeLayout consultedLayout,
                                  ImageView isFavoriteIcon, RelativeLayout imageLayout,
                                  TextView photosNumberText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.askVisitButton = askVisitButton;
        this.deleteImage = deleteImage;
        this.favoriteImage = favoriteImage;
        this.priceText = priceText;
        this.quantityText = quantityText;
        this.titleText = titleText;
        this.consultedLayout = consultedLayout;
        this.isFavoriteIcon = isFavoriteIcon;
        this.imageLayout = imageLayout;
        this.photosNumberText = photosNumberText;
    }

    public static FavoriteItemBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing the app-wide default binding component
        // from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FavoriteItemBinding inflate(LayoutInflater inflater,
                                              ViewGroup root, boolean attachToRoot,
                                              Object component) {
        // Inflates favorites_list_item and returns the binding created for it. The return value is
        // typed as this class, so that layout must be bound by a subclass of it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.favorites_list_item, root,
                attachToRoot, component);
    }

    /**
     * FavoriteItemBindingImpl stores the favorite, marks it dirty and requests a rebind; the views
     * change only when executeBindings runs.
     */
    public abstract void setFavorite(Favorite favorite);

}
