/*
 * Supplies one of four fragment pages to a ViewPager by position, with the page count set by the
 * caller.
 */
package com.tellavo.app.inspot.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.tellavo.app.inspot.main.frg_1.Fragment_1;
import com.tellavo.app.inspot.main.frg_2.Fragment_2;
import com.tellavo.app.inspot.main.frg_3.Fragment_3;
import com.tellavo.app.inspot.main.frg_4.Fragment_4;

public class PagerAdapter extends FragmentStatePagerAdapter {

	int mNumOfTabs;

	public PagerAdapter(FragmentManager fm, int NumOfTabs) {
		super(fm);
		this.mNumOfTabs = NumOfTabs;
	}

	@Override
	public Fragment getItem(int position) {

		// Each call builds a new fragment. Positions above 3 get null, so NumOfTabs must not
		// exceed 4.
		switch (position) {

			case 0:
				return new Fragment_1();

			case 1:
				return new Fragment_2();

			case 2:
				return new Fragment_3();
			case 3:
				return new Fragment_4();

			default:
				return null;
		}
	}

	@Override
	public int getCount() {
		// The count is the value given to the constructor and is never checked against the four
		// cases above.
		return mNumOfTabs;
	}
}
