/*
 * Looks up FileListFragment's docs list, back and close buttons, title and toolbar in the given
 * view and stores them in the fragment's fields. unbind clears them again.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabefen.fastmeetingcloud.R;

/**
 * Binds FileListFragment's view fields. Each lookup is required, so a missing id or a wrong view type
 * throws during construction.
 */
public class FileListFragment_ViewBinding implements Unbinder {
  private FileListFragment target;

  /**
   * Writes straight into the fragment's fields, so those fields must not be private. Each quoted
   * string only names the field in the error thrown for a missing or mistyped view.
   */
  public FileListFragment_ViewBinding(FileListFragment target, View source) {
    this.target = target;

    target.docsListView = Utils.findRequiredViewAsType(source, R.id.file_list_docs_lv, "field 'docsListView'", ListView.class);
    target.backButton = Utils.findRequiredViewAsType(source, R.id.file_list_back_btn, "field 'backButton'", Button.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.file_list_close_btn, "field 'closeButton'", Button.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.file_list_title_tv, "field 'titleTextView'", TextView.class);
    target.fileListToolbar = Utils.findRequiredViewAsType(source, R.id.file_list_toolbar, "field 'fileListToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    FileListFragment target = this.target;
    // Unbinding is one-shot; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the guard above fire on a second call. Nulling each
    // field drops the fragment's references to the old views.
    this.target = null;

    target.docsListView = null;
    target.backButton = null;
    target.closeButton = null;
    target.titleTextView = null;
    target.fileListToolbar = null;
  }
}
