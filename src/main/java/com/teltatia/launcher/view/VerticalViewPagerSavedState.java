/*
 * Defines a parcelable view state that carries a page position and an optional nested adapter
 * state. CREATOR rebuilds it through the constructor, which must read the fields back in the same
 * order that writeToParcel wrote them.
 */
package com.teltatia.launcher.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * Saved state holding the position and the adapter's own state.
 */
public class VerticalViewPagerSavedState
  extends View.BaseSavedState
{
  /**
   * CREATOR passes the class loader supplied by the framework to the constructor, which needs it
   * to rebuild the nested adapter state.
   */
  public static final Parcelable.Creator<VerticalViewPagerSavedState> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<VerticalViewPagerSavedState>()
  {
    @Override
    public VerticalViewPagerSavedState createFromParcel(Parcel parcel, ClassLoader loader)
    {
      return new VerticalViewPagerSavedState(parcel, loader);
    }
    
    @Override
    public VerticalViewPagerSavedState[] newArray(int size)
    {
      return new VerticalViewPagerSavedState[size];
    }
  });
  /**
   * The adapter's own saved state; it may be null, and writeParcelable and readParcelable carry a
   * null through unchanged.
   */
  Parcelable adapterState;
  int position;
  
  VerticalViewPagerSavedState(Parcel parcel, ClassLoader loader)
  {
    // The base state is read first, because writeToParcel writes the superclass part before this
    // class's fields.
    super(parcel);
    ClassLoader classLoader = loader;
    // A null loader falls back to this class's loader, so adapterState can still be unparceled.
    if (loader == null) {
      classLoader = VerticalViewPagerSavedState.class.getClassLoader();
    }
    // The read order must mirror writeToParcel: position first, then adapterState.
    position = parcel.readInt();
    adapterState = parcel.readParcelable(classLoader);
  }
  
  @Override
  public String toString()
  {
    String str = Integer.toHexString(System.identityHashCode(this));
    // The label reads FragmentPager rather than this class's name; the hex identity hash tells
    // apart instances that have the same position.
    return "FragmentPager.SavedState{" + str + " position=" + position + "}";
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // The superclass part must be written first so that the parcel constructor's super(parcel)
    // finds it at the start.
    super.writeToParcel(parcel, flags);
    parcel.writeInt(position);
    parcel.writeParcelable(adapterState, flags);
  }
}
