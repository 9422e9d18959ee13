package com.telvenor.ic.adapter;

public class NumericWheelAdapter implements WheelAdapter {
	
	// Values
	private int minValue;
	private int maxValue;
	
	// format
	private String format;
	
	/**
	 * Default constructor: the range 0 to 9 with no format.
	 */
	public NumericWheelAdapter() {
		// minValue = 0 and maxValue = 9
		this.minValue = 0;
		this.maxValue = 9;
		
		this.format = null;
	}

	/**
	 * @param format the String.format pattern of a value, or null for the plain number
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			
			return format != null ? 
					String.format(format, value) : Integer.toString(value);
		}
		
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so 0 to 9 gives 10 items.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Adds a place for the minus sign when negatives occur: -15 to 9 gives "15".length() = 2,
		// plus 1 = 3.
		int max = Math.max(Math.abs(maxValue), Math.abs(minValue));
		int maxLen = Integer.toString(max).length();
		
		if (minValue < 0) {
			maxLen++;
		}
		
		return maxLen;
	}

}
