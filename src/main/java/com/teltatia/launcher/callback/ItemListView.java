/*
 * View contract that receives a list of items and an attached item callback.
 */
package com.teltatia.launcher.callback;

import java.util.List;

public interface ItemListView {

    void onItemsReady(List<?> items);

    void onItemAttached(ItemCallback listener);
}
