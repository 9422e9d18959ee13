/*
 * Orders String-to-Double map entries by descending value; ResultActivity uses it to rank stored
 * result properties.
 */
package com.telvenor.ic.activity;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator implements Comparator {

	private ResultActivity activity;

	EntryValueComparator(ResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object left, Object right) {
		Map.Entry<String, Double> entryLeft = (Map.Entry<String, Double>) left;
		Map.Entry<String, Double> entryRight = (Map.Entry<String, Double>) right;

		// Right is compared to left, which reverses the natural order, so 0.9 sorts before 0.4.
		return entryRight.getValue().compareTo(entryLeft.getValue());

	}
}
