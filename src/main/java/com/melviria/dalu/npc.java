/*
 * Data holder for an NPC definition: stats and an image name, skills as npcskill entries, and
 * offered tasks as getMisson entries with a mission id and round.
 */
package com.melviria.dalu;

public class npc
{
	int id;
	String key;
	String info;
	int level;
	int deb;
	int eb;
	double mian;
	int max;
	int sex;
	int speed;
	int[] attribute;
	npcskill[] skill;
	String Image;
	int move;
	int animation;
	int inp;
	int outp;
	getMisson[] task;
	class getMisson
	{
		int id;
		int round;
	}
	class npcskill
	{
		int id;
		int level;
		int quality;
		int rlevel;
	}
}
