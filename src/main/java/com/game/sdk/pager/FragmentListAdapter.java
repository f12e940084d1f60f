/*
 * Feeds a list of fragments to a pager, one page per entry, logging each lookup.
 */
package com.game.sdk.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ky.com.usdk.tool.Logger;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;
	
	/**
	 * Leaves the list unset; getItem and getCount need the list from the other constructor.
	 */
	public FragmentListAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	
	@Override
	public Fragment getItem(int position) {
		Logger.msg("-------------" + position);
		return fragments.get(position);
	}
	
	@Override
	public int getCount() {
		return fragments.size();
	}
	
	/**
	 * The superclass result keeps existing pages in place.
	 */
	@Override
	public int getItemPosition(Object object) {
		Logger.msg("--------2222-----" + object);
		return super.getItemPosition(object);
	}

}
