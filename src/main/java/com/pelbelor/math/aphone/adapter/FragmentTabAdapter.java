/*
 * Pages a fixed list of fragments, with optional tab titles set separately; a null fragment list
 * gives zero pages.
 */
package com.pelbelor.math.aphone.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.List;

import zhl.common.base.BaseFragment;

public class FragmentTabAdapter extends FragmentPagerAdapter
{
	private String[] titles;
	private List<BaseFragment> fragments;

	public FragmentTabAdapter(FragmentManager fm, List<BaseFragment> fragments)
	{
		super(fm);
		this.fragments = fragments;
	}

	public void setTitles(String[] titles)
	{
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// titles[position] is used only when the array reaches that position and the entry is
		// non-empty; with two titles, position 2 falls back to the superclass title.
		if (titles != null && titles.length > position)
		{
			if (!TextUtils.isEmpty(titles[position]))
			{
				return titles[position];
			}
		}

		return super.getPageTitle(position);
	}
}
