/*
 * Fills a favorites list item from one Favorite: a title chosen by whether the favorite is a rent
 * or a purchase, a price text, a rooms-and-area text and the visibility of the consulted marker.
 * setFavorite and invalidateAll only set bits in dirtyFlags and request a rebind. executeBindings
 * takes the bits under the lock and, when either bit is set, recomputes all four values from the
 * favorite and its property. No object is observed, so edits inside a Favorite or its Property
 * appear only after setFavorite is called again.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.property.PropertyFormatter;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.favorite.Favorite;
import com.renrinix.veltanor_android.model.property.Property;
import com.renrinix.veltanor_android.model.property.PropertyType;

public class FavoriteItemBindingImpl extends FavoriteItemBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewIds;

    static {
        // The views listed here have ids but no bound expressions. mapBindings puts them in slots
        // 5 to 10, after the root (slot 0) and the four tagged views (slots 1 to 4).
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.layout_favorite_image, 5);
        viewIds.put(R.id.favorite_image, 6);
        viewIds.put(R.id.photos_number, 7);
        viewIds.put(R.id.delete_favorite, 8);
        viewIds.put(R.id.is_favorite, 9);
        viewIds.put(R.id.ask_visit, 10);
    }

    private final android.widget.RelativeLayout rootLayout;
    /**
     * Bit 0x1 marks a new favorite and 0x2 a full invalidation. The field starts with all bits set
     * until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1L;

    public FavoriteItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, includes, viewIds));
    }

    private FavoriteItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
                                    Object[] bindings) {
        // Passes zero observed slots, which matches onFieldChange never reporting a change.
        super(bindingComponent, root, 0 //
                , (android.widget.Button) bindings[10] //
                , (android.widget.ImageView) bindings[8] //
                , (android.widget.ImageView) bindings[6] //
                , (android.widget.TextView) bindings[1] //
                , (android.widget.TextView) bindings[2] //
                , (android.widget.TextView) bindings[3] //
                , (android.widget.RelativeLayout) bindings[4] //
                , (android.widget.ImageView) bindings[9] //
                , (android.widget.RelativeLayout) bindings[5] //
                , (android.widget.TextView) bindings[7] //
        );
        // Only the four bound views and the root carry binding tags to clear; the id-only views
        // are left alone.
        this.priceText.setTag(null);
        this.quantityText.setTag(null);
        this.titleText.setTag(null);
        this.consultedLayout.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Both bits fall under the single mask 0x3, so a full invalidation and a new favorite
            // do the same work.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 4 is the same id that setFavorite passes to notifyPropertyChanged.
            case 4 -> {
                setFavorite((Favorite) variable);
            }
            default -> {
                variableSet = false;
            }
        }
        return variableSet;
    }

    @Override
    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Variable Init
        Favorite favorite = this.favorite;
        // target type init
        String title, price, quantity;
        title = price = quantity = null;
        boolean isTitleRent = false;
        Object area = null;
        Integer rooms = null;
        // value init
        Property property = null;
        int favoriteType = 0;
        // flag init
        int isConsulteVisibility = View.VISIBLE;
        boolean isRoomNull = false;
        boolean isAreaNull = false;
        // flag update
        {
            // With no favorite, favoriteType stays 0 and property stays null, so every
            // property-derived value below falls back to its empty case.
            if ((dirtyFlags & 0x3L) != 0) {
                // computed values
                {
                    int rentType = PropertyType.RENT.getValue();
                    if (favorite != null) {
                        favoriteType = favorite.getType();
                        property = favorite.getProperty();
                    }
                    // Compares the favorite's raw type with PropertyType.RENT's value; any other
                    // type gets the purchase title.
                    isTitleRent = favoriteType == rentType;
                }

                // property value update
                {
                    Boolean isConsulte = null;
                    Double priceLoyer = null;
                    Double priceCharge = null;
                    if (property != null) {
                        rooms = property.getRooms();
                        isConsulte = property.getConsulted();
                        priceLoyer = property.getPriceWithoutCharges();
                        priceCharge = property.getPriceWithCharges();
                        area = property.getArea();
                    }
                    // value flag update
                    isRoomNull = rooms == null;
                    // safeUnbox turns a null consulted flag into false, so the consulted layout is
                    // hidden unless the property reports true.
                    isConsulteVisibility = ViewDataBinding.safeUnbox(isConsulte) ? View.VISIBLE : View.GONE;
                    // Both prices and the favorite type go to the formatter, which builds the text
                    // from them; the prices are null when there is no property.
                    price = PropertyFormatter.getPriceText(getRoot().getContext(),
                            priceLoyer,
                            priceCharge,
                            favoriteType);
                    isAreaNull = area == null;
                }
            }
        }

        // view update
        {
            if ((dirtyFlags & 0x3L) != 0) {
                // quantity
                {
                    // A missing rooms or area value is replaced by the not_communicated text. For
                    // 3 rooms and an area of 45.0, the plural form is chosen for 3 and formatted
                    // with 3 and 45.0. For unknown rooms, the form is chosen for 0 and the first
                    // argument is the not_communicated text.
                    Object roomsText = isRoomNull
                            ? quantityText.getResources().getString(R.string.not_communicated)
                            : rooms;
                    // The null case is checked first, so rooms is unboxed only when it is present.
                    int roomCount = isRoomNull ? 0 : rooms;
                    Object areaText = isAreaNull
                            ? quantityText.getResources().getString(R.string.not_communicated)
                            : area;

                    quantity = quantityText.getResources()
                            .getQuantityString(R.plurals.room_area,
                                    roomCount,
                                    roomsText,
                                    areaText);
                }
                // favorite title
                {
                    // With no property, the title stays null and is used as the format argument as
                    // it is.
                    if (property != null) {
                        title = property.getTitle();
                    }
                    // Only the branch that matches isTitleRent formats a string and the other
                    // stays null; the final assignment picks the formatted one.
                    String rentTitle = isTitleRent ?
                            titleText.getResources()
                                    .getString(R.string.favorites_rent_title, title) :
                            null;
                    String sellTitle = !isTitleRent ?
                            titleText.getResources()
                                    .getString(R.string.favorites_buy_title, title) :
                            null;
                    title = isTitleRent ? rentTitle : sellTitle;
                }
                // value update
                {
                    // All three texts are written, even when their values are null.
                    TextViewBindingAdapter.setText(priceText, price);
                    TextViewBindingAdapter.setText(quantityText, quantity);
                    TextViewBindingAdapter.setText(titleText, title);
                }
                // Visibility
                {
                    // shown only for consulted properties
                    consultedLayout.setVisibility(isConsulteVisibility);
                }
            }
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object mObj, int fieldId) {
        // Nothing is registered for observation, so no field change ever needs a rebind.
        return false;
    }
}
