/*
 * Carries a product's name, number and key as a parcelable value and opens an exhibitor list
 * filtered by that product.
 */
package com.jalralor.showcase.obj;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.jalralor.showcase.R;
import com.jalralor.showcase.exhibitor.ExhibitorListFragment;
import com.jalralor.showcase.obj.root.RootObject;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * The fields are package-private so the parcel wrapper in this package can read and assign them
 * directly.
 */
@Parcel
public class Product extends RootObject
{

	String number, name, key;
	
	public Product()
	{
		
	}
	
	/**
	 * Arguments come in name, number, key order, unlike the field declaration; only this
	 * constructor sets objectId 301.
	 */
	public Product(String name, String number, String key)
	{
		objectId = 301;
		this.name = name;
		this.number = number;
		this.key = key;
	}
	
	public String getName() 			{ return name; }
	public String getNumber() 			{ return number; }
	public String getKey() 				{ return key; }
	
	public void goToExhibitorListFilteredProduct(Activity activity)
	{
		Bundle bundle = new Bundle();
		bundle.putString("PREVIOUS_TITLE", "Home");
		bundle.putString("TITLE", getName());
		bundle.putParcelable("PRODUCT_OBJECT", Parcels.wrap(this));
		bundle.putBoolean("FROM_MY_PLANNER", false);
		bundle.putBoolean("DISPLAY_FILTER", false);
		
		Fragment fragment = new ExhibitorListFragment();
		fragment.setArguments(bundle);

		// The fragment is added over the current one, not swapped in, and a back-stack entry named
		// after the product lets Back return.
		FragmentTransaction trans = activity.getFragmentManager().beginTransaction();
		trans.addToBackStack(getName());
		trans.add(R.id.fragment_left_main, fragment, "ExhibitorListFragment").commit();
	}
}
