/*
 * Holds final references to the six views of a card footer (two floating action buttons, two text
 * views and two linear layouts), so callers can reach them without findViewById. A concrete
 * subclass finds the views in the inflated tree and passes them to the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class CardFooterBinding extends ViewDataBinding {

    // fields
    public final FloatingActionButton alertCreationButton;
    public final TextView cardIndexText;
    public final FloatingActionButton extandedSearchButton;
    public final LinearLayout footerLayout;
    public final LinearLayout informationLayout;
    public final TextView subtitleText;

    // methods
    protected CardFooterBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton alertCreationButton
        , android.widget.TextView cardIndexText
        , com.google.android.material.floatingactionbutton.FloatingActionButton extandedSearchButton
        , android.widget.LinearLayout footerLayout
        , android.widget.LinearLayout informationLayout
        , android.widget.TextView subtitleText
        ) {
        // localFieldCount is the number of observable slots the base class tracks. The subclass
        // shown passes 0, because nothing in this card is observed.
        super(bindingComponent, root, localFieldCount);
        this.alertCreationButton = alertCreationButton;
        this.cardIndexText = cardIndexText;
        this.extandedSearchButton = extandedSearchButton;
        this.footerLayout = footerLayout;
        this.informationLayout = informationLayout;
        this.subtitleText = subtitleText;
    }

}
