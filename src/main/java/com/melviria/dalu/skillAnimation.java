/*
 * Plain data for a skill animation: timed keyframes giving position, key and spin for the caster,
 * the effects and the enemies.
 */
package com.melviria.dalu;

public class skillAnimation{
	int id;
	String key;
	Role[] role;
	Effect[] effect;
	Enemy[] enemy;
	class Effect{
		String[] key;
		float[] x;
		float[] y;
		int[] time;
		int spin;
	}
	class Role{
		float x;
		float y;
		int time;
		String key;
		int spin;
	}
	class Enemy{
		float x;
		float y;
		int time;
		String key;
		int spin;
	}
}
