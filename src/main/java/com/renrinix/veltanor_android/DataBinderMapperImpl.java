/*
 * Turns layout resource ids into data binding objects for views that have already been inflated. A
 * static table maps each known R.layout id to a small local id from 1 to 27. getDataBinder
 * switches on that local id, checks the root view's tag against the one expected tag string, then
 * builds the matching binding class around the view. Layout ids absent from the table yield null,
 * and collectDependencies returns one further mapper from the data binding library. The table is
 * filled once in the static initializer before either lookup method can run, and is only read
 * after that.
 */
package com.renrinix.veltanor_android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.databinding.ApplicationsListFirstItemBindingImpl;
import app.databinding.ApplicationsListItemBindingImpl;
import app.databinding.CardFooterBindingImpl;
import app.databinding.CardIndexBindingImpl;
import app.databinding.ChildInfoBindingImpl;
import app.databinding.ChildInformationBindingImpl;
import app.databinding.ContactInfoBindingImpl;
import app.databinding.DocumentsBindingImpl;
import app.databinding.FavoriteItemBindingImpl;
import app.databinding.FolderHolderInfoBinding;
import app.databinding.FragmentContainerBindingImpl;
import app.databinding.FragmentHolderBindingImpl;
import app.databinding.FragmentHostBindingImpl;
import app.databinding.FragmentIncomeBindingImpl;
import app.databinding.FragmentPropertyBindingImpl;
import app.databinding.HolderCategoryBindingImpl;
import app.databinding.HostInformationBindingImpl;
import app.databinding.JobInfoBindingImpl;
import app.databinding.OccupantStatusBindingImpl;
import app.databinding.PersonalHolderInfoBindingImpl;
import app.databinding.PropertyAroundMeSummaryBinding;
import app.databinding.PropertyCountBindingImpl;
import app.databinding.PropertyDetailBinding;
import app.databinding.PropertyHorizontalSummaryBindingImpl;
import app.databinding.PropertyItemBindingImpl;
import app.databinding.RecallBindingImpl;
import app.databinding.SummaryStackBindingImpl;

/**
 * Extends the data binding library's DataBinderMapper, so lookups arrive as a layout id plus
 * inflated views. Instances hold no state of their own; all lookups share the one static table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, not 0, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder treats any value above 0 as a known layout. Each constant from here to 27
   * appears exactly once as a switch case.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTMANAGEMENT = 1;

  private static final int LAYOUT_ACTIVITYRESULT = 2;

  private static final int LAYOUT_APPLICATIONSLISTFIRSTITEM = 3;

  private static final int LAYOUT_APPLICATIONSLISTITEM = 4;

  private static final int LAYOUT_FAVORITESLISTFIRSTITEM = 5;

  private static final int LAYOUT_FAVORITESLISTITEM = 6;

  private static final int LAYOUT_FRAGMENTCHILD = 7;

  private static final int LAYOUT_FRAGMENTCONTACTINFO = 8;

  private static final int LAYOUT_FRAGMENTCURRENTADDRESS = 9;

  private static final int LAYOUT_FRAGMENTDETAILEDRESULT = 10;

  private static final int LAYOUT_FRAGMENTDIVERSE = 11;

  private static final int LAYOUT_FRAGMENTDOCUMENTS = 12;

  private static final int LAYOUT_FRAGMENTHOLDER = 13;

  private static final int LAYOUT_FRAGMENTHOST = 14;

  private static final int LAYOUT_FRAGMENTINCOMEN2 = 15;

  private static final int LAYOUT_FRAGMENTJOBINFO = 16;

  private static final int LAYOUT_FRAGMENTOCCUPANTSTATUS = 17;

  private static final int LAYOUT_FRAGMENTPERSONALCHILDINFO = 18;

  private static final int LAYOUT_FRAGMENTPERSONALHOLDERINFO = 19;

  private static final int LAYOUT_FRAGMENTPERSONALHOSTINFO = 20;

  private static final int LAYOUT_FRAGMENTRECALL = 21;

  private static final int LAYOUT_FRAGMENTSUMMARYRESULT = 22;

  private static final int LAYOUT_PROPERTYAROUNDMEITEM = 23;

  private static final int LAYOUT_PROPERTYHORIZONTALSUMMARY = 24;

  private static final int LAYOUT_SUMMARYCARDNOPROPERTYITEM = 25;

  private static final int LAYOUT_SUMMARYLASTCARDITEM = 26;

  private static final int LAYOUT_SUMMARYRESULTCARDITEM = 27;

  /**
   * The initial capacity of 27 equals the number of entries put below, so the array does not need
   * to grow. Keys are R.layout resource ids and values are the local constants above.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(27);

  static {
    // Each put pairs one generated resource id with its local constant. If two puts used the same
    // resource id, the later one would replace the earlier. Otherwise order does not matter, since
    // SparseIntArray keeps its keys sorted itself.
    layoutIds.put(R.layout.activity_account_management, LAYOUT_ACTIVITYACCOUNTMANAGEMENT);
    layoutIds.put(R.layout.activity_result, LAYOUT_ACTIVITYRESULT);
    layoutIds.put(R.layout.applications_list_first_item, LAYOUT_APPLICATIONSLISTFIRSTITEM);
    layoutIds.put(R.layout.applications_list_item, LAYOUT_APPLICATIONSLISTITEM);
    layoutIds.put(R.layout.favorites_list_first_item, LAYOUT_FAVORITESLISTFIRSTITEM);
    layoutIds.put(R.layout.favorites_list_item, LAYOUT_FAVORITESLISTITEM);
    layoutIds.put(R.layout.fragment_child, LAYOUT_FRAGMENTCHILD);
    layoutIds.put(R.layout.fragment_contact_info, LAYOUT_FRAGMENTCONTACTINFO);
    layoutIds.put(R.layout.fragment_current_address, LAYOUT_FRAGMENTCURRENTADDRESS);
    layoutIds.put(R.layout.fragment_detailed_result, LAYOUT_FRAGMENTDETAILEDRESULT);
    layoutIds.put(R.layout.fragment_diverse, LAYOUT_FRAGMENTDIVERSE);
    layoutIds.put(R.layout.fragment_documents, LAYOUT_FRAGMENTDOCUMENTS);
    layoutIds.put(R.layout.fragment_holder, LAYOUT_FRAGMENTHOLDER);
    layoutIds.put(R.layout.fragment_host, LAYOUT_FRAGMENTHOST);
    layoutIds.put(R.layout.fragment_income_n2, LAYOUT_FRAGMENTINCOMEN2);
    layoutIds.put(R.layout.fragment_job_info, LAYOUT_FRAGMENTJOBINFO);
    layoutIds.put(R.layout.fragment_occupant_status, LAYOUT_FRAGMENTOCCUPANTSTATUS);
    layoutIds.put(R.layout.fragment_personal_child_info, LAYOUT_FRAGMENTPERSONALCHILDINFO);
    layoutIds.put(R.layout.fragment_personal_holder_info, LAYOUT_FRAGMENTPERSONALHOLDERINFO);
    layoutIds.put(R.layout.fragment_personal_host_info, LAYOUT_FRAGMENTPERSONALHOSTINFO);
    layoutIds.put(R.layout.fragment_recall, LAYOUT_FRAGMENTRECALL);
    layoutIds.put(R.layout.fragment_summary_result, LAYOUT_FRAGMENTSUMMARYRESULT);
    layoutIds.put(R.layout.property_aroundme_item, LAYOUT_PROPERTYAROUNDMEITEM);
    layoutIds.put(R.layout.property_horizontal_summary, LAYOUT_PROPERTYHORIZONTALSUMMARY);
    layoutIds.put(R.layout.summary_card_no_property_item, LAYOUT_SUMMARYCARDNOPROPERTYITEM);
    layoutIds.put(R.layout.summary_last_card_item, LAYOUT_SUMMARYLASTCARDITEM);
    layoutIds.put(R.layout.summary_result_card_item, LAYOUT_SUMMARYRESULTCARDITEM);
  }

  /**
   * Returns a new list on each call, sized for its single entry: the base-adapters mapper from the
   * androidx data binding library, declared as this mapper's dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Single-view lookup. Example: for R.layout.fragment_recall, layoutIds gives 21, the tag must
   * equal "layout/fragment_recall_0", and a RecallBindingImpl wrapping the view is returned. With
   * the tag "layout/fragment_recall_1", an IllegalArgumentException is thrown instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id that is not in the table comes back as 0, which skips the whole block and falls
    // through to the null return at the end.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. It is the key that ties this view to the layout it was
      // inflated from.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with an untagged root is treated as an error rather than returning null,
        // so callers see the failure at once.
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag to the single string made from "layout/",
      // the layout name and "_0", then either construct the binding or throw, naming the layout
      // and the tag received. Adding a layout needs a constant, a put in the static block and a
      // case here.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTMANAGEMENT: {
          // Calling equals on the string literal means a tag of any other type compares false and
          // reaches the throw, rather than failing on a cast.
          if ("layout/activity_account_management_0".equals(tag)) {
            // Which binding class a layout gets is fixed only by these case bodies, and the class
            // name need not echo the layout name, as here. Check each pairing on its own when
            // editing.
            return new FragmentContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_management is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESULT: {
          if ("layout/activity_result_0".equals(tag)) {
            return new FragmentPropertyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
        }
        case  LAYOUT_APPLICATIONSLISTFIRSTITEM: {
          if ("layout/applications_list_first_item_0".equals(tag)) {
            return new ApplicationsListFirstItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for applications_list_first_item is invalid. Received: " + tag);
        }
        case  LAYOUT_APPLICATIONSLISTITEM: {
          if ("layout/applications_list_item_0".equals(tag)) {
            return new ApplicationsListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for applications_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVORITESLISTFIRSTITEM: {
          if ("layout/favorites_list_first_item_0".equals(tag)) {
            return new PropertyCountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favorites_list_first_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FAVORITESLISTITEM: {
          if ("layout/favorites_list_item_0".equals(tag)) {
            return new FavoriteItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for favorites_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHILD: {
          if ("layout/fragment_child_0".equals(tag)) {
            return new ChildInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_child is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTINFO: {
          if ("layout/fragment_contact_info_0".equals(tag)) {
            return new ContactInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCURRENTADDRESS: {
          if ("layout/fragment_current_address_0".equals(tag)) {
            // Some cases construct classes without the Impl suffix, such as this one. The
            // construction is the same two-argument call with the component and view either way.
            return new FolderHolderInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_current_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAILEDRESULT: {
          if ("layout/fragment_detailed_result_0".equals(tag)) {
            return new PropertyDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detailed_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIVERSE: {
          if ("layout/fragment_diverse_0".equals(tag)) {
            return new HolderCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_diverse is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTS: {
          if ("layout/fragment_documents_0".equals(tag)) {
            return new DocumentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documents is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOLDER: {
          if ("layout/fragment_holder_0".equals(tag)) {
            return new FragmentHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOST: {
          if ("layout/fragment_host_0".equals(tag)) {
            return new FragmentHostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_host is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINCOMEN2: {
          if ("layout/fragment_income_n2_0".equals(tag)) {
            return new FragmentIncomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_income_n2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTJOBINFO: {
          if ("layout/fragment_job_info_0".equals(tag)) {
            return new JobInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_job_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOCCUPANTSTATUS: {
          if ("layout/fragment_occupant_status_0".equals(tag)) {
            return new OccupantStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_occupant_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALCHILDINFO: {
          if ("layout/fragment_personal_child_info_0".equals(tag)) {
            return new ChildInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_child_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALHOLDERINFO: {
          if ("layout/fragment_personal_holder_info_0".equals(tag)) {
            return new PersonalHolderInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_holder_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONALHOSTINFO: {
          if ("layout/fragment_personal_host_info_0".equals(tag)) {
            return new HostInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_host_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECALL: {
          if ("layout/fragment_recall_0".equals(tag)) {
            return new RecallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recall is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSUMMARYRESULT: {
          if ("layout/fragment_summary_result_0".equals(tag)) {
            return new SummaryStackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_summary_result is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYAROUNDMEITEM: {
          if ("layout/property_aroundme_item_0".equals(tag)) {
            return new PropertyAroundMeSummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for property_aroundme_item is invalid. Received: " + tag);
        }
        case  LAYOUT_PROPERTYHORIZONTALSUMMARY: {
          if ("layout/property_horizontal_summary_0".equals(tag)) {
            return new PropertyHorizontalSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for property_horizontal_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_SUMMARYCARDNOPROPERTYITEM: {
          if ("layout/summary_card_no_property_item_0".equals(tag)) {
            return new CardFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for summary_card_no_property_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SUMMARYLASTCARDITEM: {
          if ("layout/summary_last_card_item_0".equals(tag)) {
            return new CardIndexBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for summary_last_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SUMMARYRESULTCARDITEM: {
          if ("layout/summary_result_card_item_0".equals(tag)) {
            // This is the last case, local id 27. There is no default branch, but every value the
            // table can return has a case, so only ids outside the table reach the null below.
            return new PropertyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for summary_result_card_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are missing from layoutIds.
    return null;
  }

  /**
   * Multi-view lookup, for layouts whose root is several views. It returns null in every case,
   * except that it throws when the layout is known and the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the table is read, so views[0] below always
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Known and unknown layout ids both end here once the tag check passes.
    return null;
  }
}
