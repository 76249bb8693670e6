/*
 * Returns the largest value in an int array; an empty array yields Integer.MIN_VALUE because the
 * loop never runs.
 */
package com.valdevan.faceim.recyclerview.internal;

import android.support.annotation.NonNull;

public class Maths
{
	/**
	 * The maximum of all numbers
	 */
	public static int max(@NonNull int[] numbers)
	{
		int max = Integer.MIN_VALUE;

		for(int number : numbers)
			if(number > max)
				max = number;

		return max;
	}
}
