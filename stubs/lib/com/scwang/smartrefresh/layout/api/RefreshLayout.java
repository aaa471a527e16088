/*
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout (no registry serves 1.x): the type its
 * listeners receive. SmartRefreshLayout is the one implementation.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
