/*
 * Feeds a list to a pickerview wheel; a null list acts as empty, giving count 0, a null item and
 * index -1, while an out-of-range index on a real list throws.
 */
package com.pelbelor.math.aphone.adapter;

import com.bigkoo.pickerview.adapter.WheelAdapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T>
{
	private List<T> items;

	public ArrayWheelAdapter(List<T> items)
	{
		this.items = items;
	}

	@Override
	public int getItemsCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int index)
	{
		return items == null ? null : items.get(index);
	}

	@Override
	public int indexOf(T o)
	{
		return items == null ? -1 : items.indexOf(o);
	}
}
