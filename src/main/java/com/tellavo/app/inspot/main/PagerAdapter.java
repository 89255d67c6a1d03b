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

		// Only positions 0 to 3 have fragments. Any other position returns null, so NumOfTabs must
		// not exceed 4.
		switch (position) {

			case 0:
				// A new instance on every call. FragmentStatePagerAdapter saves and restores each
				// page's state itself.
				Fragment_1 tab1 = new Fragment_1();
				return tab1;

			case 1:
				Fragment_2 tab2 = new Fragment_2();
				return tab2;

			case 2:
				Fragment_3 tab3 = new Fragment_3();
				return tab3;
			case 3:
				Fragment_4 tab4 = new Fragment_4();
				return tab4;

			default:
				return null;
		}
	}

	@Override
	public int getCount() {
		return mNumOfTabs;
	}
}
