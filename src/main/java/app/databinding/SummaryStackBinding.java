/*
 * Declares the card stack screen's views: the CardStackView, six LinearLayout sections and two
 * included sub-bindings, one for the last card and one for the no-property state. The property
 * variable is kept for subclasses. No inflate method is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.property.Property;
import com.yuyakaido.android.cardstackview.CardStackView;

public abstract class SummaryStackBinding extends ViewDataBinding {

  public final LinearLayout alertLayout;

  public final LinearLayout cancelLayout;

  public final LinearLayout footerLayout;

  public final LinearLayout keepLayout;

  public final LinearLayout nextLayout;

  public final LinearLayout passLayout;

  public final CardStackView cardStackView;

  protected Property mProperty;

  /**
   * Included child binding; its pending work is driven by the containing binding.
   */
  public final CardIndexBinding lastCardItem;

  public final CardFooterBinding noPropertyItem;

  protected SummaryStackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout cancelLayout, CardFooterBinding noPropertyItem, CardStackView cardStackView,
      LinearLayout alertLayout, LinearLayout footerLayout, LinearLayout keepLayout,
      CardIndexBinding lastCardItem, LinearLayout nextLayout, LinearLayout passLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelLayout = cancelLayout;
    this.noPropertyItem = noPropertyItem;
    this.cardStackView = cardStackView;
    this.alertLayout = alertLayout;
    this.footerLayout = footerLayout;
    this.keepLayout = keepLayout;
    this.lastCardItem = lastCardItem;
    this.nextLayout = nextLayout;
    this.passLayout = passLayout;
  }
}
