package com.telvenor.ic.adapter;

/**
 * The WheelAdapter interface
 * 
 */
public interface WheelAdapter {
	
	/**
	 * Gets items count
	 * @return the count of wheel items
	 */
	int getItemsCount();
	
	/**
	 * Gets a wheel item by index
	 * @param index the item index
	 * @return 	the wheel item text or null
	 */
	String getItem(int index);
	
	/**
	 * Gets maximum item's length
	 * @return	the maximum length of item text
	 *  or -1 if there is no items text length restriction.
	 */
	int getMaximumLength();
}
