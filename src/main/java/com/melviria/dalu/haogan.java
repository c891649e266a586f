package com.melviria.dalu;

/**
 * Affection record: a character id paired with its affection value.
 */
public class haogan {
    int id;//人物id
    int number;//好感度
}
