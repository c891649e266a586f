/*
 * Holds an id with max and min; getMax treats 0 as unset and returns 100.
 */
package com.melviria.dalu;

public class npcData
{
	int id;
	int max, min;
	public int getMax(){
		if(max == 0) return 100;
		return max;
	}
}
