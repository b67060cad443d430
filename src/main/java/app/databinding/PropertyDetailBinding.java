/*
 * Binds one Property record onto a detail screen for a rental listing. The constructor finds every
 * view of the inflated layout. setProperty stores the record and marks it changed, and
 * executeBindings later turns the record's fields into formatted amounts, plural texts, yes/no
 * answers and visibilities, then writes them to the views. The only shared state is mDirtyFlags.
 * setProperty and invalidateAll set it under the object's lock, and executeBindings reads and
 * clears it under the same lock, so a change made while a pass runs is kept for the next pass.
 * Amounts go through PropertyFormatter, and a missing value becomes the not_communicated string,
 * an empty string, a zero or a hidden view. Edits made inside a Property that is already set are
 * not watched; only a new setProperty or invalidateAll call leads to a rebind.
 */
package app.databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.property.PropertyFormatter;
import com.renrinix.veltanor_android.R;
import com.renrinix.veltanor_android.model.property.Property;
import com.renrinix.veltanor_android.model.property.PropertyTransport;

/**
 * Most views are fields of DetailedResultBinding and are filled through the super constructor.
 * This class also keeps the bound views that only it uses, as mboundViewN fields, where N is the
 * view's slot in the bindings array that mapBindings fills.
 */
public class PropertyDetailBinding extends DetailedResultBinding  {

    /**
     * No included layouts are declared, so mapBindings has no include tags to resolve for this
     * layout.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to fixed slots of the bindings array, so mapBindings can still place views
     * that carry no binding expression. Each slot from 34 to 47 is used exactly once, which keeps
     * the slots below 34 free for the bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.horizontal_gallery, 34);
        sViewsWithIds.put(R.id.photos_number, 35);
        sViewsWithIds.put(R.id.property_flag, 36);
        sViewsWithIds.put(R.id.visit_3d, 37);
        sViewsWithIds.put(R.id.monthly_cost, 38);
        sViewsWithIds.put(R.id.bloc_meuble, 39);
        sViewsWithIds.put(R.id.map_detail, 40);
        sViewsWithIds.put(R.id.bloc_price, 41);
        sViewsWithIds.put(R.id.energy_consumption_bar, 42);
        sViewsWithIds.put(R.id.greenhouse_gaz_bar, 43);
        sViewsWithIds.put(R.id.link_to_website, 44);
        sViewsWithIds.put(R.id.footer, 45);
        sViewsWithIds.put(R.id.ask_for_visit, 46);
        sViewsWithIds.put(R.id.add_favorite_button, 47);
    }
    /**
     * Root of the layout, found in slot 0. Only its tag is cleared; no text or visibility is ever
     * written to it.
     */
    private final RelativeLayout mboundView0;
    /**
     * Text views named after their slot. Slot 10 shows the bedroom count, 11 the floor, 12 the
     * parking label, 13 to 15 the caretaker, elevator and meuble answers, 16 the summary, 17 the
     * address, and 18 and 19 the transport name and distance.
     */
    private final TextView mboundView10;
    private final TextView mboundView11;
    private final TextView mboundView12;
    private final TextView mboundView13;
    private final TextView mboundView14;
    private final TextView mboundView15;
    private final TextView mboundView16;
    private final TextView mboundView17;
    private final TextView mboundView18;
    private final TextView mboundView19;
    /**
     * Slot 4 shows the title, 5 the reference, 6 the address a second time, 7 and 9 the plural
     * labels for rooms and bedrooms, and 8 the room count.
     */
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView6;
    private final TextView mboundView7;
    private final TextView mboundView8;
    private final TextView mboundView9;
    // bit 0x1: property changed, bit 0x2: everything invalidated
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree under root and fills an array of 48 slots, one for each
     * bound or id-mapped view. The array is then handed to the private constructor, which picks
     * the views out by index.
     */
    public PropertyDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 48, sIncludes, sViewsWithIds));
    }

    /**
     * Passes 0 as the number of observable local fields, plus each typed view taken from its slot,
     * to the super constructor. Any cast throws ClassCastException if the layout puts a different
     * view type in that slot.
     */
    private PropertyDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[47]
                , (android.widget.Button) bindings[46]
                , (android.widget.LinearLayout) bindings[39]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[28]
                , (com.renrinix.veltanor_android.ui.component.EnergyConsumptionBar) bindings[42]
                , (android.widget.LinearLayout) bindings[45]
                , (com.renrinix.veltanor_android.ui.component.GreenhouseGasBar) bindings[43]
                , (androidx.viewpager.widget.ViewPager) bindings[34]
                , (android.widget.TextView) bindings[33]
                , (android.widget.TextView) bindings[44]
                , (android.widget.FrameLayout) bindings[40]
                , (android.widget.Button) bindings[38]
                , (android.widget.TextView) bindings[31]
                , (android.widget.TextView) bindings[27]
                , (android.widget.TextView) bindings[25]
                , (android.widget.TextView) bindings[35]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[20]
                , (android.widget.Button) bindings[37]
                , (android.widget.TextView) bindings[29]
        );
        // Each bound view's tag is cleared once mapBindings has used it to find the view. The
        // id-only views from sViewsWithIds are left as they are.
        this.chargesView.setTag(null);
        this.parkingChargesView.setTag(null);
        this.rentComplementView.setTag(null);
        this.securityDepositView.setTag(null);
        this.rentSupplementDescriptionView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.TextView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.widget.TextView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.priceSquareMeterView.setTag(null);
        this.parkingWithChargesView.setTag(null);
        this.parkingWithoutChargeView.setTag(null);
        this.priceValueView.setTag(null);
        this.priceChargesView.setTag(null);
        this.roomAreaView.setTag(null);
        this.annexRentView.setTag(null);
        this.rentWithoutChargesView.setTag(null);
        this.rentWithChargesView.setTag(null);
        this.priceIncreasedReferenceView.setTag(null);
        this.totalPriceView.setTag(null);
        this.priceIncreasedReferenceNote.setTag(null);
        // setRootTag links the root view back to this binding. invalidateAll then replaces the -1
        // starting flags with 0x2 and requests the first pass. As a result, the views are filled
        // even before any Property is set, with every field read as null.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Accepts only variable id 11, the same id that setProperty notifies. The cast throws
     * ClassCastException for an object that is not a Property. Any other id returns false and
     * leaves all state unchanged.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setProperty((Property) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the record first, then sets bit 0x1 under the lock, notifies observers of id 11 and
     * asks for a rebind. A null property is allowed and binds the same placeholders as the first
     * pass made by the constructor.
     */
    @Override
    public void setProperty(Property property) {
        this.property = property;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Always returns false, because no observable fields are registered with the super
     * constructor. Changes inside a Property that is already set therefore leave the views
     * unchanged until setProperty or invalidateAll is called again.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs in three stages. It snapshots and clears the flags, derives every text and visibility
     * from the record into locals, and then writes them all to the views only when bit 0x1 or 0x2
     * was set. Along the way it sets further bits in its local copy of the flags to record which
     * branch a value took, for example 0x800 when the floor is present. Those bits are used within
     * this call only and never reach mDirtyFlags.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Reading and zeroing the flags in one locked step means a setProperty that runs during
        // this pass sets 0x1 in the freshly cleared field, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The record is read once, after the snapshot, and every later value comes from this
        // local.
        Property propertyRecord = property;
        // Nonzero when the property changed (0x1) or everything was invalidated (0x2). When
        // neither bit is set, every local is nulled and the pass writes nothing to the views.
        long propertyDirty = dirtyFlags & 0x3L;
        Boolean elevator;
        String reference;
        String rentSupplementDescription;
        Boolean caretaker;
        Integer rooms;
        String address;
        Integer bedrooms;
        Boolean meuble;
        String summary;
        Double area;
        boolean referenceNotNull;
        boolean rentSupplementDescriptionNull;
        boolean floorNotNull;
        boolean priceIncreasedReferenceNotNull;
        boolean caretakerNull;
        boolean roomsNotNull;
        boolean roomsNull;
        boolean addressNull;
        boolean bedroomsNotNull;
        boolean bedroomsNull;
        boolean meubleNull;
        boolean summaryNull;
        boolean areaNull;
        boolean areaNotNull;
        String rentComplementText;
        boolean transportNameNull;
        String parkingChargesText;
        String rentWithoutChargesText;
        String distance;
        String chargesText;
        String rentWithChargesText;
        String floor;
        int parkingVisibility;
        boolean elevatorNull;
        String parkingLabel;
        boolean distanceNull;
        int priceIncreasedReferenceVisibility;
        String totalPriceText;
        String transportName;
        String securityDepositText;
        Double priceIncreasedReference;
        int annexRentVisibility;
        String annexRentText;
        String priceChargesText;
        String priceValueText;
        String parkingWithoutChargeText;
        String parkingWithChargesText;
        String priceSquareMeterText;
        String title;

        if (propertyDirty != 0L) {
            Double rentalCosts;
            Double annexRent;
            Double rentSupplement;
            Double parkingNoCharges;
            Double parkingWithCharges;
            Double priceSquareMeter;
            PropertyTransport transport;
            Double realPriceWithCharges;
            Double securityDeposit;
            Double parkingProvisions;
            Double priceWithoutCharges;
            Double priceWithCharges;
            // A null record leaves every field null. Later steps turn those nulls into
            // not_communicated text, empty text, a zero or a hidden view.
            if (propertyRecord != null) {
                elevator = propertyRecord.getElevator();
                reference = propertyRecord.getReference();
                rentalCosts = propertyRecord.getRentalCosts();
                rentSupplementDescription = propertyRecord.getRentSupplementDescription();
                priceWithCharges = propertyRecord.getPriceWithCharges();
                annexRent = propertyRecord.getAnnexRent();
                floor = propertyRecord.getFloor();
                rentSupplement = propertyRecord.getRentSupplement();
                priceIncreasedReference = propertyRecord.getPriceIncreasedReference();
                parkingNoCharges = propertyRecord.getParkingNoCharges();
                parkingWithCharges = propertyRecord.getParkingWithCharges();
                priceSquareMeter = propertyRecord.getPriceSquareMeter();
                caretaker = propertyRecord.getCaretaker();
                rooms = propertyRecord.getRooms();
                address = propertyRecord.getAddress();
                bedrooms = propertyRecord.getBedrooms();
                transport = propertyRecord.getTransport();
                meuble = propertyRecord.getMeuble();
                realPriceWithCharges = propertyRecord.getRealPriceWithCharges();
                title = propertyRecord.getTitle();
                securityDeposit = propertyRecord.getSecurityDeposit();
                summary = propertyRecord.getSummary();
                area = propertyRecord.getArea();
                parkingProvisions = propertyRecord.getParkingProvisions();
                priceWithoutCharges = propertyRecord.getPriceWithoutCharges();
            } else {
                priceWithCharges = null;
                elevator = null;
                reference = null;
                rentalCosts = null;
                rentSupplementDescription = null;
                annexRent = null;
                floor = null;
                rentSupplement = null;
                priceIncreasedReference = null;
                parkingNoCharges = null;
                parkingWithCharges = null;
                priceSquareMeter = null;
                caretaker = null;
                rooms = null;
                address = null;
                bedrooms = null;
                transport = null;
                meuble = null;
                realPriceWithCharges = null;
                title = null;
                securityDeposit = null;
                summary = null;
                area = null;
                parkingProvisions = null;
                priceWithoutCharges = null;
            }
            // getParkingLabel receives the context and the record even when the record is null.
            parkingLabel = PropertyFormatter.getParkingLabel(getRoot().getContext(), propertyRecord);
            elevatorNull = elevator == null;
            referenceNotNull = reference != null;
            // safeUnbox turns a null Double into 0.0, so a missing amount is formatted exactly
            // like zero. For example, a null rentalCosts is formatted from 0.0 and inserted into
            // the Charges string.
            String formattedRentalCosts = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(rentalCosts));
            rentSupplementDescriptionNull = rentSupplementDescription == null;
            double annexRentValue = ViewDataBinding.safeUnbox(annexRent);
            String formattedAnnexRent = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(annexRent));
            floorNotNull = floor != null;
            String formattedRentSupplement = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(rentSupplement));
            double priceIncreasedReferenceValue = ViewDataBinding.safeUnbox(priceIncreasedReference);
            priceIncreasedReferenceNotNull = priceIncreasedReference != null;
            double parkingNoChargesValue = ViewDataBinding.safeUnbox(parkingNoCharges);
            String formattedParkingNoCharges = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(parkingNoCharges));
            String formattedParkingWithCharges = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(parkingWithCharges));
            String formattedPriceSquareMeter = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(priceSquareMeter));
            caretakerNull = caretaker == null;
            roomsNotNull = rooms != null;
            roomsNull = rooms == null;
            addressNull = address == null;
            bedroomsNotNull = bedrooms != null;
            bedroomsNull = bedrooms == null;
            meubleNull = meuble == null;
            String formattedRealPriceWithCharges = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(realPriceWithCharges));
            String formattedSecurityDeposit = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(securityDeposit));
            summaryNull = summary == null;
            areaNull = area == null;
            areaNotNull = area != null;
            String formattedParkingProvisions = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(parkingProvisions));
            String formattedPriceWithoutCharges = PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(priceWithoutCharges));
            // computePrice receives both the price without charges and the price with charges. Its
            // result supplies the displayed price and the withCharges choice, which feed the price
            // value, the total price and the charges label.
            PropertyFormatter.Result priceResult = PropertyFormatter.computePrice(priceWithoutCharges, priceWithCharges);
            // Each block from here on sets one of two local bits that records whether a value is
            // present, for example 0x40000 for a known elevator and 0x80000 for a null one. Later
            // steps test only the presence bits 0x800 (floor), 0x80 (bedrooms), 0x800000 (area),
            // 0x8000000 (price reference), 0x10000 (caretaker), 0x40000 (elevator), 0x100
            // (meuble), 0x800000000000 (reference) and 0x8000000000000 (rooms).
            if (propertyDirty != 0L) {
                if (elevatorNull) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (referenceNotNull) {
                    dirtyFlags |= 0x800000000000L;
                } else {
                    dirtyFlags |= 0x400000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= rentSupplementDescriptionNull ? 9007199254740992L : 4503599627370496L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (floorNotNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (priceIncreasedReferenceNotNull) {
                    dirtyFlags |= 0x8000000L;
                } else {
                    dirtyFlags |= 0x4000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                // A present caretaker sets 65536, which is 0x10000, the bit the caretaker yes/no
                // step tests later.
                dirtyFlags |= caretakerNull ? 131072L : 65536L;
            }
            // Present rooms set 8 and 0x8000000000000; the second bit is the one that decides
            // whether the room count text is built.
            if ((dirtyFlags & 0x3L) != 0L) {
                if (roomsNotNull) {
                    dirtyFlags = dirtyFlags | 8L | 0x8000000000000L;
                } else {
                    dirtyFlags = dirtyFlags | 4L | 0x4000000000000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (roomsNull) {
                    dirtyFlags = dirtyFlags | 0x8000000000L | 2199023255552L;
                } else {
                    dirtyFlags = dirtyFlags | 0x4000000000L | 1099511627776L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (addressNull) {
                    dirtyFlags = dirtyFlags | 0x20000000L | 8589934592L;
                } else {
                    dirtyFlags = dirtyFlags | 0x10000000L | 4294967296L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (bedroomsNotNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= bedroomsNull ? 33554432L : 16777216L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                // A present meuble sets 256, which is 0x100, the bit the meuble yes/no step tests
                // later.
                dirtyFlags |= meubleNull ? 512L : 256L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= summaryNull ? 32L : 16L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= areaNull ? 36028797018963968L : 18014398509481984L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                if (areaNotNull) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
            // A missing transport leaves both the distance and the name null, and both are later
            // shown as empty text.
            if (transport != null) {
                // read property.transport.distance
                distance = transport.getDistance();
                // read property.transport.name
                transportName = transport.getName();
            } else {
                distance = null;
                transportName = null;
            }
            // Each amount is inserted into its own format string, using the resources of the view
            // that will show it.
            chargesText = chargesView.getResources().getString(R.string.Charges, formattedRentalCosts);
            // Zero checks on the unboxed amounts drive visibility. A null or 0.0 annex rent gives
            // View.GONE for the annex rent view, and any other value gives View.VISIBLE.
            boolean annexRentZero = annexRentValue == 0.0;
            annexRentText = annexRentView.getResources().getString(R.string.annex_rent, formattedAnnexRent);
            rentComplementText = rentComplementView.getResources().getString(R.string.rent_complement, formattedRentSupplement);
            // The same zero check on the price reference drives the visibility shared by five rent
            // detail views.
            boolean priceIncreasedReferenceZero = priceIncreasedReferenceValue == 0.0;
            // A null or zero parking amount without charges hides all three parking amount views
            // together.
            boolean parkingNoChargesZero = parkingNoChargesValue == 0.0;
            parkingWithoutChargeText = parkingWithoutChargeView.getResources().getString(R.string.parking_without_charge, formattedParkingNoCharges);
            parkingWithChargesText = parkingWithChargesView.getResources().getString(R.string.parking_with_charges, formattedParkingWithCharges);
            priceSquareMeterText = priceSquareMeterView.getResources().getString(R.string.price_square_meter, formattedPriceSquareMeter);
            rentWithChargesText = rentWithChargesView.getResources().getString(R.string.rent_with_charges, formattedRealPriceWithCharges);
            securityDepositText = securityDepositView.getResources().getString(R.string.security_deposit, formattedSecurityDeposit);
            parkingChargesText = parkingChargesView.getResources().getString(R.string.parking_charges, formattedParkingProvisions);
            rentWithoutChargesText = rentWithoutChargesView.getResources().getString(R.string.rent_without_charges, formattedPriceWithoutCharges);
            distanceNull = distance == null;
            transportNameNull = transportName == null;
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= annexRentZero ? 35184372088832L : 17592186044416L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= priceIncreasedReferenceZero ? 137438953472L : 68719476736L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= parkingNoChargesZero ? 32768L : 16384L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= distanceNull ? 562949953421312L : 281474976710656L;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= transportNameNull ? 2147483648L : 1073741824L;
            }
            Double displayedPrice;
            boolean withCharges;
            // A null result shows no price and falls back to the price_without_charges label,
            // because withCharges defaults to false.
            if (priceResult != null) {
                displayedPrice = priceResult.getPrice();
                withCharges = priceResult.getWithCharges();
            } else {
                displayedPrice = null;
                withCharges = false;
            }
            if ((dirtyFlags & 0x3L) != 0L) {
                dirtyFlags |= withCharges ? 34359738368L : 17179869184L;
            }
            annexRentVisibility = annexRentZero ? View.GONE : View.VISIBLE;
            priceIncreasedReferenceVisibility = priceIncreasedReferenceZero ? View.GONE : View.VISIBLE;
            parkingVisibility = parkingNoChargesZero ? View.GONE : View.VISIBLE;
            // price_value and total_price receive the displayed price as a Double. Unlike the
            // other amounts, this value is not passed through formatPrice.
            priceValueText = priceValueView.getResources().getString(R.string.price_value, displayedPrice);
            totalPriceText = totalPriceView.getResources().getString(R.string.total_price, displayedPrice);
            // read PriceResult.isWithCharges() ? @string/including_charges : @string/price_without_charges
            priceChargesText = priceChargesView.getResources()
                    .getString(withCharges ? R.string.including_charges : R.string.price_without_charges);
        } else {
            securityDepositText = null;
            parkingLabel = null;
            parkingChargesText = null;
            title = null;
            parkingWithChargesText = null;
            priceSquareMeterText = null;
            priceValueText = null;
            priceChargesText = null;
            annexRentText = null;
            rentComplementText = null;
            chargesText = null;
            parkingWithoutChargeText = null;
            transportName = null;
            elevator = null;
            reference = null;
            rentSupplementDescription = null;
            distance = null;
            totalPriceText = null;
            rentWithChargesText = null;
            floor = null;
            priceIncreasedReference = null;
            caretaker = null;
            rooms = null;
            address = null;
            bedrooms = null;
            rentWithoutChargesText = null;
            meuble = null;
            summary = null;
            area = null;
            annexRentVisibility = 0;
            parkingVisibility = 0;
            priceIncreasedReferenceVisibility = 0;
            transportNameNull = false;
            distanceNull = false;
            elevatorNull = false;
            referenceNotNull = false;
            rentSupplementDescriptionNull = false;
            floorNotNull = false;
            priceIncreasedReferenceNotNull = false;
            caretakerNull = false;
            roomsNotNull = false;
            roomsNull = false;
            addressNull = false;
            bedroomsNotNull = false;
            bedroomsNull = false;
            meubleNull = false;
            summaryNull = false;
            areaNull = false;
            areaNotNull = false;
        }
        String summaryText;
        String roomAreaText;
        String rentSupplementDescriptionText;
        String bedroomsText;
        String roomsText;
        String addressDetailText;
        String distanceText;
        String transportNameText;
        String addressText;
        // Null values get their placeholders here. The summary, both address views, the room and
        // area arguments and the supplement description use not_communicated, while the transport
        // name and distance fall back to empty strings.
        if ((dirtyFlags & 0x3L) != 0L) {
            // roomsCount and roomsQuantity are both the room count, or 0 when it is null. For
            // example, rooms 3 selects quantity 3 for both the room plural and the room_area
            // plural, while null rooms selects 0 and passes not_communicated as the room argument.
            int roomsCount = roomsNotNull ? rooms.intValue() : 0;
            summaryText = summaryNull ? mboundView16.getResources().getString(R.string.not_communicated) : summary;
            int bedroomsQuantity = bedroomsNull ? 0 : bedrooms.intValue();
            addressText = addressNull ? mboundView17.getResources().getString(R.string.not_communicated) : address;
            transportNameText = transportNameNull ? "" : transportName;
            addressDetailText = addressNull ? mboundView6.getResources().getString(R.string.not_communicated) : address;
            int roomsQuantity = roomsNull ? 0 : rooms.intValue();
            Object roomsArgument = roomsNull ? roomAreaView.getResources().getString(R.string.not_communicated) : rooms;
            distanceText = distanceNull ? "" : distance;
            String rentSupplementDescriptionValue = rentSupplementDescriptionNull
                    ? rentSupplementDescriptionView.getResources().getString(R.string.not_communicated)
                    : rentSupplementDescription;
            // A present area is passed to room_area as the Double itself; a null one is passed as
            // the not_communicated string.
            Object areaArgument = areaNull ? roomAreaView.getResources().getString(R.string.not_communicated) : area;
            // The bedroom plural uses the count, or 0 when it is null, so null bedrooms selects
            // the form for zero.
            bedroomsText = mboundView9.getResources().getQuantityString(R.plurals.bedroom, bedroomsQuantity);
            roomsText = mboundView7.getResources().getQuantityString(R.plurals.room, roomsQuantity);
            rentSupplementDescriptionText = rentSupplementDescriptionView.getResources()
                    .getString(R.string.rent_supplement_description, rentSupplementDescriptionValue);
            roomAreaText = roomAreaView.getResources()
                    .getQuantityString(R.plurals.room_area, roomsCount, roomsArgument, areaArgument);
        } else {
            rentSupplementDescriptionText = null;
            distanceText = null;
            addressDetailText = null;
            summaryText = null;
            roomsText = null;
            addressText = null;
            transportNameText = null;
            roomAreaText = null;
            bedroomsText = null;
        }
        // Each value is computed only when its presence bit was set; otherwise it starts as null,
        // and the placeholder stage below replaces it. For example, floor "2" gives "2", and a
        // null floor gets not_communicated.
        String floorText = (dirtyFlags & 0x800L) != 0L ? String.valueOf(floor) : null;
        // The area is truncated to an int, so 45.7 gives 45; an absent area gives 0.
        int areaValue = (dirtyFlags & 0x800000L) != 0L && area != null ? area.intValue() : 0;
        // The bedroom count becomes its decimal text, so 3 gives "3".
        String bedroomsCountText = (dirtyFlags & 0x80L) != 0L ? String.valueOf(ViewDataBinding.safeUnbox(bedrooms)) : null;
        // The price reference is formatted only when present; when it is absent, the argument is
        // replaced by Integer 0 further down.
        Object priceIncreasedReferenceArgument = (dirtyFlags & 0x8000000L) != 0L ? PropertyFormatter.formatPrice(ViewDataBinding.safeUnbox(priceIncreasedReference)) : null;
        String roomsCountText = (dirtyFlags & 0x8000000000000L) != 0L ? String.valueOf(ViewDataBinding.safeUnbox(rooms)) : null;
        // Bit 0x10000 is set only when the caretaker was non-null, so safeUnbox here sees a real
        // Boolean. TRUE gives the yes string and FALSE gives the no string.
        long caretakerDirty = dirtyFlags & 0x10000L;
        String caretakerText;
        if (caretakerDirty != 0L) {
            boolean hasCaretaker = ViewDataBinding.safeUnbox(caretaker);
            // The bit set here records the yes or no branch in the local flags only.
            if (caretakerDirty != 0L) {
                dirtyFlags |= hasCaretaker ? 8192L : 4096L;
            }
            if (hasCaretaker) {
                caretakerText = mboundView13.getResources().getString(R.string.yes);
            } else {
                caretakerText = mboundView13.getResources().getString(R.string.no);
            }
        } else {
            caretakerText = null;
        }
        // Same pattern as the caretaker, driven by the elevator presence bit 0x40000 and using the
        // resources of mboundView14.
        long elevatorDirty = dirtyFlags & 0x40000L;
        String elevatorText;
        if (elevatorDirty != 0L) {
            boolean hasElevator = ViewDataBinding.safeUnbox(elevator);
            if (elevatorDirty != 0L) {
                dirtyFlags |= hasElevator ? 2097152L : 1048576L;
            }
            Resources resources;
            int elevatorTextId;
            if (hasElevator) {
                resources = mboundView14.getResources();
                elevatorTextId = R.string.yes;
            } else {
                resources = mboundView14.getResources();
                elevatorTextId = R.string.no;
            }
            elevatorText = resources.getString(elevatorTextId);
        } else {
            elevatorText = null;
        }
        // Same pattern for meuble, driven by bit 0x100 and using the resources of mboundView15.
        long meubleDirty = dirtyFlags & 0x100L;
        String meubleText;
        if (meubleDirty != 0L) {
            boolean hasMeuble = ViewDataBinding.safeUnbox(meuble);
            if (meubleDirty != 0L) {
                dirtyFlags |= hasMeuble ? 8796093022208L : 4398046511104L;
            }
            if (hasMeuble) {
                meubleText = mboundView15.getResources().getString(R.string.yes);
            } else {
                meubleText = mboundView15.getResources().getString(R.string.no);
            }
        } else {
            meubleText = null;
        }
        String referenceText;
        // The reference is formatted into property_reference only when present. A null reference
        // is given the bare not_communicated string in the placeholder stage instead.
        if ((dirtyFlags & 0x800000000000L) != 0L) {
            referenceText = mboundView5.getResources().getString(R.string.property_reference, reference);
        } else {
            referenceText = null;
        }
        // Placeholder stage: runs only on a dirty pass and overwrites the values of missing
        // fields. It must come after the computations above, because those leave missing values
        // null or at their default.
        long bindingDirty = dirtyFlags & 0x3L;
        String priceIncreasedReferenceText;
        if (bindingDirty != 0L) {
            // For example, null bedrooms keep bedroomsCountText null from the earlier step, and it
            // becomes not_communicated here.
            if (!bedroomsNotNull) {
                bedroomsCountText = mboundView10.getResources().getString(R.string.not_communicated);
            }
            if (meubleNull) {
                meubleText = mboundView15.getResources().getString(R.string.not_communicated);
            }
            if (!floorNotNull) {
                floorText = mboundView11.getResources().getString(R.string.not_communicated);
            }
            if (caretakerNull) {
                caretakerText = mboundView13.getResources().getString(R.string.not_communicated);
            }
            if (elevatorNull) {
                elevatorText = mboundView14.getResources().getString(R.string.not_communicated);
            }
            // An absent area forces 0, and an absent price reference makes the second format
            // argument Integer 0.
            if (!areaNotNull) {
                areaValue = 0;
            }
            if (!priceIncreasedReferenceNotNull) {
                priceIncreasedReferenceArgument = 0;
            }
            if (!referenceNotNull) {
                referenceText = mboundView5.getResources().getString(R.string.not_communicated);
            }
            if (!roomsNotNull) {
                roomsCountText = mboundView8.getResources().getString(R.string.not_communicated);
            }
            // price_increased_reference receives the area as an Integer and the formatted price.
            // For example, area 45.7 and price 20 give the arguments 45 and the formatted 20, and
            // with no price the second argument is 0.
            priceIncreasedReferenceText = priceIncreasedReferenceView.getResources()
                    .getString(R.string.price_increased_reference, Integer.valueOf(areaValue), priceIncreasedReferenceArgument);
        } else {
            bedroomsCountText = null;
            floorText = null;
            caretakerText = null;
            meubleText = null;
            elevatorText = null;
            referenceText = null;
            roomsCountText = null;
            priceIncreasedReferenceText = null;
        }
        // Write stage: every view is written in one go, and only when 0x1 or 0x2 was set, so a
        // pass that starts with clean flags leaves the views unchanged.
        if (bindingDirty != 0L) {
            TextViewBindingAdapter.setText(chargesView, chargesText);
            TextViewBindingAdapter.setText(parkingChargesView, parkingChargesText);
            // parkingVisibility is applied to the parking charges, parking with charges and
            // parking without charge views. priceIncreasedReferenceVisibility is applied to the
            // rent complement, supplement description, price per square meter, price increased
            // reference and note views.
            parkingChargesView.setVisibility(parkingVisibility);
            TextViewBindingAdapter.setText(rentComplementView, rentComplementText);
            rentComplementView.setVisibility(priceIncreasedReferenceVisibility);
            TextViewBindingAdapter.setText(securityDepositView, securityDepositText);
            TextViewBindingAdapter.setText(rentSupplementDescriptionView, rentSupplementDescriptionText);
            rentSupplementDescriptionView.setVisibility(priceIncreasedReferenceVisibility);
            TextViewBindingAdapter.setText(mboundView10, bedroomsCountText);
            TextViewBindingAdapter.setText(mboundView11, floorText);
            TextViewBindingAdapter.setText(mboundView12, parkingLabel);
            TextViewBindingAdapter.setText(mboundView13, caretakerText);
            TextViewBindingAdapter.setText(mboundView14, elevatorText);
            TextViewBindingAdapter.setText(mboundView15, meubleText);
            TextViewBindingAdapter.setText(mboundView16, summaryText);
            TextViewBindingAdapter.setText(mboundView17, addressText);
            TextViewBindingAdapter.setText(mboundView18, transportNameText);
            TextViewBindingAdapter.setText(mboundView19, distanceText);
            TextViewBindingAdapter.setText(mboundView4, title);
            TextViewBindingAdapter.setText(mboundView5, referenceText);
            TextViewBindingAdapter.setText(mboundView6, addressDetailText);
            TextViewBindingAdapter.setText(mboundView7, roomsText);
            TextViewBindingAdapter.setText(mboundView8, roomsCountText);
            TextViewBindingAdapter.setText(mboundView9, bedroomsText);
            TextViewBindingAdapter.setText(priceSquareMeterView, priceSquareMeterText);
            priceSquareMeterView.setVisibility(priceIncreasedReferenceVisibility);
            TextViewBindingAdapter.setText(parkingWithChargesView, parkingWithChargesText);
            parkingWithChargesView.setVisibility(parkingVisibility);
            TextViewBindingAdapter.setText(parkingWithoutChargeView, parkingWithoutChargeText);
            parkingWithoutChargeView.setVisibility(parkingVisibility);
            TextViewBindingAdapter.setText(priceValueView, priceValueText);
            TextViewBindingAdapter.setText(priceChargesView, priceChargesText);
            TextViewBindingAdapter.setText(roomAreaView, roomAreaText);
            TextViewBindingAdapter.setText(annexRentView, annexRentText);
            annexRentView.setVisibility(annexRentVisibility);
            TextViewBindingAdapter.setText(rentWithoutChargesView, rentWithoutChargesText);
            TextViewBindingAdapter.setText(rentWithChargesView, rentWithChargesText);
            TextViewBindingAdapter.setText(priceIncreasedReferenceView, priceIncreasedReferenceText);
            priceIncreasedReferenceView.setVisibility(priceIncreasedReferenceVisibility);
            TextViewBindingAdapter.setText(totalPriceView, totalPriceText);
            // The note only ever receives a visibility from this class, never any text.
            priceIncreasedReferenceNote.setVisibility(priceIncreasedReferenceVisibility);
        }
    }

    /**
     * Any nonzero value counts as pending. It therefore reports true from the moment setProperty
     * or invalidateAll sets a bit until executeBindings clears the field.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Assigns 0x2 instead of ORing it in, which drops a pending 0x1. Nothing is lost, because 0x2
     * alone makes executeBindings recompute and write every view from the current property.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
