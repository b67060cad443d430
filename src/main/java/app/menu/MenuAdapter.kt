/*
 * Supplies the navigation drawer's rows from a list of MenuItem values chosen by whether a user is
 * stored. MenuDrawerFragment replaces items and calls notifyDataSetChanged when the login state
 * changes. For each item, getView picks one of three row layouts, and for ordinary rows it tints
 * the icon to mark the hosting activity's own entry.
 */
package app.menu

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.api.UserManager
import app.navigation.MenuItem
import app.ui.base.BaseActivity
import com.renrinix.veltanor_android.R

class MenuAdapter : BaseAdapter() {
    /**
     * Computed at construction, then only reassigned from outside. The adapter never refreshes it
     * itself, so every assignment must be followed by notifyDataSetChanged.
     */
    var items: List<MenuItem> = MenuItem.itemsFor(UserManager.hasStoredUser())

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): MenuItem {
        return items[position]
    }

    /**
     * Ids are just positions, so they shift whenever items is replaced.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * A new view is inflated on every call, and convertView is never reused.
     */
    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View? {
        val layoutInflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
        val curItem: MenuItem = getItem(position)
        when (curItem) {
            MenuItem.SPACE -> return layoutInflater.inflate(
                R.layout.item_separator_menu,
                viewGroup,
                false
            )

            MenuItem.CGU, MenuItem.LEGAL_MENTIONS, MenuItem.CONFIDENTIALITY -> {
                val legalsView: View =
                    layoutInflater.inflate(R.layout.item_legals_menu, viewGroup, false)
                val legalsText: TextView = legalsView.findViewById(R.id.menu_title)
                legalsText.text = viewGroup.context.getString(curItem.labelRes)
                return legalsView
            }

            else -> {
                val rowView = layoutInflater.inflate(R.layout.item_menu, viewGroup, false)
                val titleMenu: TextView = rowView.findViewById(R.id.menu_title)
                val menuImage: ImageView = rowView.findViewById(R.id.menu_icon)

                // An iconRes of -1 leaves the ImageView without a drawable while the title is
                // still set.
                if (curItem.iconRes != -1) {
                    menuImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            viewGroup.context,
                            curItem.iconRes
                        )
                    )
                }
                titleMenu.text = viewGroup.context.getString(curItem.labelRes)

                // The list's context must be a BaseActivity, or this cast throws. Example: inside
                // the activity whose type is FAVORITES, the FAVORITES row is tinted colorPrimary
                // and every other icon row is tinted black.
                if (curItem == (viewGroup.context as BaseActivity).getActivityType()) {
                    menuImage.setColorFilter(
                        ContextCompat.getColor(
                            viewGroup.context,
                            R.color.colorPrimary
                        )
                    )
                } else {
                    menuImage.setColorFilter(Color.BLACK)
                }

                return rowView
            }
        }
    }
}
