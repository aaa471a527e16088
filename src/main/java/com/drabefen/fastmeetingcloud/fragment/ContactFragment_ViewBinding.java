/*
 * Assigns each of ContactFragment's bound view fields from the inflated layout by id, and clears
 * them all again in unbind. Utils.findRequiredViewAsType throws if an id is missing or the view
 * has another type, and the message names the field. unbind can run only once per binding.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Runs inside ButterKnife.bind, so every field is non-null by the time the fragment's init
   * methods run.
   */
  public ContactFragment_ViewBinding(ContactFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contacts_list_rv, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'emptyView'", LinearLayout.class);
    target.emptyImageView = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'emptyImageView'", ImageView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'emptyTextView'", TextView.class);
    target.contactsListRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'contactsListRefreshLayout'", SmartRefreshLayout.class);
    target.classicsHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'classicsHeader'", ClassicsHeader.class);
    target.classicsFooter = Utils.findRequiredViewAsType(source, R.id.footer, "field 'classicsFooter'", ClassicsFooter.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment code that runs after this point sees null views, which is why the fragment
    // null-checks the refresh layout in late callbacks.
    target.btnBack = null;
    target.tvTitle = null;
    target.searchView = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.emptyImageView = null;
    target.emptyTextView = null;
    target.contactsListRefreshLayout = null;
    target.classicsHeader = null;
    target.classicsFooter = null;
  }
}
