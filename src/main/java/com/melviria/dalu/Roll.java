/*
 * Random whose roll(min, max) is inclusive at both ends: roll(1, 6) yields 1 through 6.
 */
package com.melviria.dalu;

import java.util.Random;

//定义掷骰方法
public class Roll extends Random {
    public int roll(int min, int max) {
        return this.nextInt(max - min + 1) + min;
    }
}
