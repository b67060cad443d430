/*
 * Base binding for a property list card: it exposes the views that callers reach directly, such as
 * the price, charges and area texts, the picture images and the containers around them. It also
 * holds the property variable that the concrete binding formats into those views. The constructor
 * only stores views handed in after the layout's view tree has been mapped.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.renrinix.veltanor_android.model.property.Property;

public abstract class PropertyItemBinding extends ViewDataBinding {
  public final TextView cardIndex;

  public final ImageView firstPictureProperty;

  public final ImageView isFavorite;

  public final FrameLayout pictureContainer;

  public final TextView priceText;

  public final TextView chargesText;

  public final CardView card;

  public final TextView propertyFlag;

  public final TextView areaText;

  public final FrameLayout flagContainer;

  public final LinearLayout cardIndexLayout;

  /**
   * May be null; the concrete binding reads it on each rebind.
   */
  protected Property mProperty;

  protected PropertyItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextView cardIndex, ImageView firstPictureProperty, ImageView isFavorite,
                                FrameLayout pictureContainer, TextView priceText, TextView chargesText,
                                CardView card, TextView propertyFlag, TextView areaText,
                                FrameLayout flagContainer, LinearLayout cardIndexLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardIndex = cardIndex;
    this.firstPictureProperty = firstPictureProperty;
    this.isFavorite = isFavorite;
    this.pictureContainer = pictureContainer;
    this.priceText = priceText;
    this.chargesText = chargesText;
    this.card = card;
    this.propertyFlag = propertyFlag;
    this.areaText = areaText;
    this.flagContainer = flagContainer;
    this.cardIndexLayout = cardIndexLayout;
  }
}
