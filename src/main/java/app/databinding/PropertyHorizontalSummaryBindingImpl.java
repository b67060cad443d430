/*
 * Implements the horizontal summary: setProperty stores a Property and sets bit 0x1, invalidateAll
 * sets 0x2, and executeBindings builds the title and the rooms-and-area text from the property.
 * Missing values are replaced before use: a null title becomes an empty string, and null rooms or
 * area become the not_communicated string. Null rooms also count as 0 when the plural form is
 * chosen. The price and image views are only located here and are not written.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.property.Property;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class PropertyHorizontalSummaryBindingImpl extends PropertyHorizontalSummaryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView roomsAreaView;

    static {
        // Five slots: the root, title and rooms-area views at 0 to 2 are found by binding tag,
        // then property_image at 3 and price at 4 by id.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.property_image, 3);
        sViewsWithIds.put(R.id.price, 4);
    }
    public PropertyHorizontalSummaryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PropertyHorizontalSummaryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is passed as price and slot 3 as propertyImage, which follows the id mapping
        // for price and property_image.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            );
        // Tags are cleared after mapBindings has used them, setRootTag attaches this binding to
        // root, and invalidateAll schedules the first pass with 0x2.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.roomsAreaView = (TextView) bindings[2];
        this.roomsAreaView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone matches the 0x3 mask, so a full refresh recomputes both texts even when
            // the property is unchanged.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (11 == variableId) {
                setProperty((Property) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setProperty(@Nullable Property Property) {
        this.property = Property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags under the lock lets a setProperty call made during
        // binding schedule a new pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Property property = this.property;
        java.lang.String propertyTitle = null;
        java.lang.Integer propertyRooms = null;
        java.lang.Object propertyArea = null;
        java.lang.String titleText = null;
        java.lang.String roomsAreaText = null;
        boolean propertyRoomsNull = false;
        boolean propertyTitleNull = false;
        boolean propertyAreaNull = false;
        if ((dirtyFlags & 0x3L) != 0) {
            // A null property leaves rooms, title and area null, so each falls back in the steps
            // below.
            if(property != null) {
                propertyRooms = property.getRooms();
                propertyTitle = property.getTitle();
                propertyArea = property.getArea();
            }

            propertyRoomsNull = (propertyRooms) == (null);
            propertyTitleNull = (propertyTitle) == (null);
            propertyAreaNull = (propertyArea) == (null);
            if((dirtyFlags & 0x3L) != 0) {
                if(!propertyRoomsNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(propertyRoomsNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(propertyTitleNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(propertyAreaNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // roomCount only picks the plural form; null rooms use 0.
            int roomCount = !propertyRoomsNull ? propertyRooms.intValue() : 0;
            titleText = propertyTitleNull ? "" : propertyTitle;
            // missing values are shown as "not communicated"
            java.lang.Object roomsText = propertyRoomsNull ? roomsAreaView.getResources().getString(R.string.not_communicated) : propertyRooms;
            java.lang.Object areaText = propertyAreaNull ? roomsAreaView.getResources().getString(R.string.not_communicated) : propertyArea;
            // Example: 3 rooms and area 45 call getQuantityString(room_area, 3, 3, 45); null rooms
            // with area 20 use quantity 0 and the arguments (not_communicated text, 20). Area is
            // passed as an Object, so its printed form depends on its runtime type and the
            // plural's format string.
            roomsAreaText = roomsAreaView.getResources().getQuantityString(R.plurals.room_area, roomCount, roomsText, areaText);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Both texts are set together from the values above; TextViewBindingAdapter.setText
            // skips the update when the text is unchanged.
            TextViewBindingAdapter.setText(this.titleView, titleText);
            TextViewBindingAdapter.setText(this.roomsAreaView, roomsAreaText);
        }
    }
}
