package com.telvenor.ic.adapter;

/**
 * The simple Array wheel adapter
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	
	// items 用于存放组件列表
	private T[] items;
	
	private int maximumLength;
	
	/**
	 * Contructor
	 * @param items the items
	 */
	public ArrayWheelAdapter(T[] items) {
		this.items = items;
		// -1 is the interface's value for no limit on item text length; no setter is shown, so it
		// stays -1.
		this.maximumLength = -1;
	}
	
	// --------------------------Override------------------------------//

	@Override
	public String getItem(int index) {
		// Out-of-range indexes give null instead of throwing, as the interface allows.
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		return maximumLength;
	}

}
