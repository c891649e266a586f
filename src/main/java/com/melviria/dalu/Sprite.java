/*
 * Plain data record: id, key, attribute values and a Routine skill list.
 */
package com.melviria.dalu;

public class Sprite {
    int[] Attribute;
    Skill[] Routine;
    int id;

    String key;
}
