/*
 * Fills a property list card from one Property: title, room and bedroom counts, floor, area, price
 * with or without charges, and whether the index row shows. setProperty stores the property, sets
 * bit 1 and requests a rebind. executeBindings takes and clears the dirty bits under the lock and
 * reads each getter once. It records in extra local bits which null branch each value took,
 * formats strings from resources, then writes all texts and the index visibility in one pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.property.PropertyFormatter;

import com.renrinix.veltanor_android.model.property.Property;

public class PropertyItemBindingImpl extends PropertyItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private final TextView mboundView1;

  private final TextView mboundView5;

  private final TextView mboundView6;

  private final TextView mboundView7;

  private final TextView mboundView8;

  private final TextView mboundView9;

  private long mDirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.renrinix.veltanor_android.R.id.first_picture_property, 13);
    sViewsWithIds.put(com.renrinix.veltanor_android.R.id.is_favorite, 14);
    sViewsWithIds.put(com.renrinix.veltanor_android.R.id.property_flag, 15);
    sViewsWithIds.put(com.renrinix.veltanor_android.R.id.card_index, 16);
  }

  public PropertyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
  }

  private PropertyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Mapping indices to fields is fixed by the layout: cardIndex (slot 16) and propertyFlag (slot
    // 15) are found by their ids through sViewsWithIds.
    super(bindingComponent, root, 0, (TextView) bindings[16], (ImageView) bindings[13], (ImageView) bindings[14],
        (FrameLayout) bindings[12], (TextView) bindings[2], (TextView) bindings[3],
        (CardView) bindings[0], (TextView) bindings[15], (TextView) bindings[4],
        (FrameLayout) bindings[11], (LinearLayout) bindings[10]);
    this.pictureContainer.setTag(null);
    // Slots 1 and 5 to 9 are views only this class writes: slot 1 gets the title, and 5 to 9 get
    // the room, bedroom and floor texts.
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (TextView) bindings[7];
    this.mboundView7.setTag(null);
    this.mboundView8 = (TextView) bindings[8];
    this.mboundView8.setTag(null);
    this.mboundView9 = (TextView) bindings[9];
    this.mboundView9.setTag(null);
    this.priceText.setTag(null);
    this.chargesText.setTag(null);
    this.card.setTag(null);
    this.areaText.setTag(null);
    this.flagContainer.setTag(null);
    this.cardIndexLayout.setTag(null);
    this.setRootTag(root);
    this.invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable is registered (local field count 0), so changes inside the property reach the
    // card only through another setProperty call.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object object) {
    // Id 11 is the property variable; any other id returns false and stores nothing.
    if (11 == variableId) {
      setProperty((Property) object);
      return true;
    } else {
      return false;
    }
  }

  public void setProperty(Property property) {
    this.mProperty = property;
    synchronized (this) {
      this.mDirtyFlags |= 1L;
    }
    this.notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Reading and clearing under the lock means a setProperty that runs during binding queues a
      // fresh pass instead of being wiped.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    Property property = this.mProperty;
    Integer propertyBedrooms = null;
    String propertyFloor = null;
    Integer propertyRooms = null;
    String propertyTitle = null;
    int propertyBedroomsNotNull = 0;
    int propertyFloorNotNull = 0;
    int propertyRoomsNotNull = 0;
    int propertyRoomsNull = 0;
    int propertyAndRoomsNotNull = 0;
    int cardIndexLayoutVisibility = 0;
    String priceValue = null;
    String chargesLabel = null;

    // Mask 0x3 covers bit 1 (setProperty) and bit 2 (invalidateAll); every text and visibility
    // update depends on it.
    if ((dirtyFlags & 0x3L) != 0) {
      int propertyNotNull = (property != null) ? 1 : 0;
      Double propertyPriceWithCharges = null;
      Double propertyPriceWithoutCharges = null;
      Boolean propertyConsulted = null;
      // A null property leaves every getter result null, so each value falls into its null branch
      // below.
      if (property != null) {
        propertyBedrooms = property.getBedrooms();
        propertyPriceWithCharges = property.getPriceWithCharges();
        propertyTitle = property.getTitle();
        propertyFloor = property.getFloor();
        propertyRooms = property.getRooms();
        propertyPriceWithoutCharges = property.getPriceWithoutCharges();
        propertyConsulted = property.getConsulted();
      }

      propertyBedroomsNotNull = (propertyBedrooms != null) ? 1 : 0;
      propertyFloorNotNull = (propertyFloor != null) ? 1 : 0;
      propertyRoomsNotNull = (propertyRooms != null) ? 1 : 0;
      propertyRoomsNull = (propertyRooms == null) ? 1 : 0;
      // Picks one of the two prices; the result may be null, which leaves price null and the label
      // at the without-charges string.
      PropertyFormatter.Result priceResult =
          PropertyFormatter.computePrice(propertyPriceWithoutCharges, propertyPriceWithCharges);
      // safeUnbox turns a null consulted flag into false, which hides the index row.
      boolean consulted = ViewDataBinding.safeUnbox(propertyConsulted);

      if ((dirtyFlags & 0x3L) != 0) {
        if (propertyBedroomsNotNull != 0) {
          // From here on, the added bits only record which branch each null check took. Of them,
          // 0x800 (bedrooms present), 0x20000 (rooms present) and 0x8 (property and rooms present)
          // later gate the count strings and the area string.
          dirtyFlags = dirtyFlags | 0x800L | 0x2000L;
        } else {
          dirtyFlags = dirtyFlags | 0x400L | 0x1000L;
        }
      }

      if ((dirtyFlags & 0x3L) != 0) {
        if (propertyFloorNotNull != 0) {
          dirtyFlags = dirtyFlags | 32768L;
        } else {
          dirtyFlags = dirtyFlags | 16384L;
        }
      }

      if ((dirtyFlags & 0x3L) != 0) {
        if (propertyRoomsNotNull != 0) {
          dirtyFlags = dirtyFlags | 0x20000L;
        } else {
          dirtyFlags = dirtyFlags | 0x10000L;
        }
      }

      if ((dirtyFlags & 0x3L) != 0) {
        if (propertyRoomsNull != 0) {
          dirtyFlags = dirtyFlags | 512L;
        } else {
          dirtyFlags = dirtyFlags | 256L;
        }
      }

      if ((dirtyFlags & 0x3L) != 0) {
        if (consulted) {
          dirtyFlags = dirtyFlags | 128L;
        } else {
          dirtyFlags = dirtyFlags | 64L;
        }
      }

      // Example: a non-null property with rooms 3 gives 1 & 1 = 1, so the area line is formatted;
      // missing rooms gives 0, and the area shows not communicated.
      propertyAndRoomsNotNull = propertyNotNull & propertyRoomsNotNull;
      // The card index layout is only shown for consulted properties
      cardIndexLayoutVisibility = consulted ? View.VISIBLE : View.GONE;

      if ((dirtyFlags & 0x3L) != 0) {
        if (propertyAndRoomsNotNull != 0) {
          dirtyFlags = dirtyFlags | 8L;
        } else {
          dirtyFlags = dirtyFlags | 4L;
        }
      }

      Double price = null;
      boolean withCharges = false;
      if (priceResult != null) {
        price = priceResult.getPrice();
        withCharges = priceResult.getWithCharges();
      }

      if ((dirtyFlags & 0x3L) != 0) {
        if (withCharges) {
          dirtyFlags = dirtyFlags | 32L;
        } else {
          dirtyFlags = dirtyFlags | 16L;
        }
      }

      priceValue = priceText.getResources()
          .getString(com.renrinix.veltanor_android.R.string.price_value, price);
      chargesLabel = chargesText.getResources().getString(withCharges ?
          com.renrinix.veltanor_android.R.string.including_charges :
          com.renrinix.veltanor_android.R.string.price_without_charges);
    }

    long propertyDirty = dirtyFlags & 0x3L;
    String roomsQuantity = null;
    String bedroomsQuantity = null;
    String floorValue = null;

    if (propertyDirty != 0) {
      // Plural selection needs an int, so a missing count picks the zero form: null rooms gives
      // getQuantityString(room, 0).
      int roomCount = (propertyRoomsNull != 0) ? 0 : propertyRooms.intValue();
      int bedroomCount = (propertyBedroomsNotNull != 0) ? propertyBedrooms.intValue() : 0;
      // Example: floor "2" is shown as is; a null floor shows the not-communicated string.
      floorValue = (propertyFloorNotNull == 0) ? mboundView9.getResources()
          .getString(com.renrinix.veltanor_android.R.string.not_communicated) : propertyFloor;
      roomsQuantity = mboundView5.getResources()
          .getQuantityString(com.renrinix.veltanor_android.R.plurals.room, roomCount);
      bedroomsQuantity = mboundView7.getResources()
          .getQuantityString(com.renrinix.veltanor_android.R.plurals.bedroom, bedroomCount);
    }

    String areaQuantity = null;
    // Bit 8 is set only when the property and rooms are both non-null, which keeps the intValue
    // call below off a null rooms value.
    if ((dirtyFlags & 0x8L) != 0) {
      Double propertyArea = (property != null) ? property.getArea() : null;
      // The rooms count selects the plural form and, together with the area, fills the format
      // arguments; for example, rooms 3 and area 65.0 pass quantity 3 and arguments (3, 65.0).
      areaQuantity = areaText.getResources()
          .getQuantityString(com.renrinix.veltanor_android.R.plurals.room_area, propertyRooms.intValue(),
              propertyRooms, propertyArea);
    }

    // Each count string is built only when its present bit is set; otherwise it stays null, and
    // the not-communicated text replaces it below.
    String bedroomsCount = ((dirtyFlags & 0x800L) != 0) ?
        String.valueOf(ViewDataBinding.safeUnbox(propertyBedrooms)) : null;
    String roomsCount = ((dirtyFlags & 0x20000L) != 0) ?
        String.valueOf(ViewDataBinding.safeUnbox(propertyRooms)) : null;
    String bedroomsValue = null;
    String areaValue = null;

    if (propertyDirty != 0) {
      areaValue = (propertyAndRoomsNotNull != 0) ? areaQuantity : areaText.getResources()
          .getString(com.renrinix.veltanor_android.R.string.not_communicated);
      bedroomsValue = (propertyBedroomsNotNull != 0) ? bedroomsCount : mboundView8.getResources()
          .getString(com.renrinix.veltanor_android.R.string.not_communicated);
      // The rooms count is replaced only when rooms is missing; otherwise the string built under
      // 0x20000 is kept.
      if (propertyRoomsNotNull == 0) {
        roomsCount = mboundView6.getResources()
            .getString(com.renrinix.veltanor_android.R.string.not_communicated);
      }
    }

    if (propertyDirty != 0) {
      // All views are written in the same pass whenever bit 1 or 2 is set, so no view keeps text
      // from the previous property.
      TextViewBindingAdapter.setText(mboundView1, propertyTitle);
      TextViewBindingAdapter.setText(mboundView5, roomsQuantity);
      TextViewBindingAdapter.setText(mboundView6, roomsCount);
      TextViewBindingAdapter.setText(mboundView7, bedroomsQuantity);
      TextViewBindingAdapter.setText(mboundView8, bedroomsValue);
      TextViewBindingAdapter.setText(mboundView9, floorValue);
      TextViewBindingAdapter.setText(priceText, priceValue);
      TextViewBindingAdapter.setText(chargesText, chargesLabel);
      TextViewBindingAdapter.setText(areaText, areaValue);
      this.cardIndexLayout.setVisibility(cardIndexLayoutVisibility);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 lies inside mask 0x3, so invalidateAll reformats every view from the current
      // property.
      this.mDirtyFlags = 2L;
    }
    super.requestRebind();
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
}
