/*
 * Exposes the ten views of the card index layout as public final fields: three floating action
 * buttons, the alertLayout, favoriteLayout, extandedSearchLayout and informationLayout rows, a
 * ConstraintLayout footer and two text views. A concrete subclass resolves each view from the
 * inflated tree. It must hand them to the protected constructor in the fixed order of its
 * parameters.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class CardIndexBinding extends ViewDataBinding {

    // fields
    public final FloatingActionButton alertCreationButton;
    public final LinearLayout alertLayout;
    public final TextView cardIndexText;
    public final FloatingActionButton extandedSearchLastCardButton;
    public final LinearLayout extandedSearchLayout;
    public final LinearLayout favoriteLayout;
    /**
     * footerLayout is a ConstraintLayout here, unlike the LinearLayout footer of the card footer
     * binding.
     */
    public final ConstraintLayout footerLayout;
    public final LinearLayout informationLayout;
    public final FloatingActionButton myFavoritesButton;
    public final TextView subtitleText;

    // methods
    protected CardIndexBinding(Object bindingComponent, View root, int localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton alertCreationButton
        , android.widget.LinearLayout alertLayout
        , android.widget.TextView cardIndexText
        , com.google.android.material.floatingactionbutton.FloatingActionButton extandedSearchLastCardButton
        , android.widget.LinearLayout extandedSearchLayout
        , android.widget.LinearLayout favoriteLayout
        , androidx.constraintlayout.widget.ConstraintLayout footerLayout
        , android.widget.LinearLayout informationLayout
        , com.google.android.material.floatingactionbutton.FloatingActionButton myFavoritesButton
        , android.widget.TextView subtitleText
        ) {
        // Arguments are matched by position only. Swapping two arguments of the same type, such as
        // two of the buttons or two of the LinearLayouts, still compiles but binds the wrong
        // views.
        super(bindingComponent, root, localFieldCount);
        this.alertCreationButton = alertCreationButton;
        this.alertLayout = alertLayout;
        this.cardIndexText = cardIndexText;
        this.extandedSearchLastCardButton = extandedSearchLastCardButton;
        this.extandedSearchLayout = extandedSearchLayout;
        this.favoriteLayout = favoriteLayout;
        this.footerLayout = footerLayout;
        this.informationLayout = informationLayout;
        this.myFavoritesButton = myFavoritesButton;
        this.subtitleText = subtitleText;
    }

}
