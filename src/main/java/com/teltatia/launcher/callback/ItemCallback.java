/*
 * Empty type passed to ItemListView.onItemAttached; it declares no methods.
 */
package com.teltatia.launcher.callback;

public interface ItemCallback {
}
