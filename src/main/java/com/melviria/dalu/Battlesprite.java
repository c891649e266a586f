/*
 * Plain data holder for key, type, id, a BattleSkill array and an int array, with no behavior.
 */
package com.melviria.dalu;

public class Battlesprite{
	String key;
	int type;
	int id;
	BattleSkill[] skill;
	int[] Attribute;
	class BattleSkill{
		}
}
