/*
 * Holds one record with a level, probability, cost and yield item lists, and derives two
 * level-based values from it. An explicit nonzero exp or more wins; when either is zero, a
 * 19-entry table indexed by level/10 supplies the default, so each band of ten levels shares one
 * value.
 */
package com.melviria.dalu;

public class tuzhi {
    double probability;
    int level;
    int id;
    int type;
    Getitem getItem;
    Costitem costItem;
    int cost;
    int exp;
    double more;
    int[] costdata;
    int hasId;
    String key;
    /**
     * A zero exp falls back to the table at index level/10. Level 35 gives index 3 and returns 90;
     * levels 0 to 9 give 25.
     */
    public int getexp(){
        int array[]=new int[]{
                25,
                40,
                60,
                90,
                120,
                150,
                200,
                280,
                400,
                600,
                800,
                1000,
                1200,
                1500,
                1800,
                2400,
                3000,
                4000,
                5000};
        if(exp==0){
            return array[level/10];
        }else {
            return exp;
        }
    }
    /**
     * Uses the same fallback as getexp, but the table falls from 1 toward 0.16 as the level rises.
     * Level 35 picks index 3 and returns 0.85; any nonzero more is returned unchanged.
     */
    public double getmore(){
        double array[]=new double[]{
                1,
                0.95,
                0.90,
                0.85,
                0.8,
                0.75,
                0.7,
                0.65,
                0.6,
                0.55,
                0.5,
                0.45,
                0.4,
                0.36,
                0.32,
                0.28,
                0.24,
                0.2,
                0.16
                };
        if(more==0){
            return array[level/10];
        }else {
            return more;
        }
    }
    /**
     * A single cost entry: one item id and the count needed.
     */
    class Costitem{
        int id;
        int number;
    }
    /**
     * Yield data kept as two separate arrays, one of counts and one of ids.
     */
    class Getitem{
        int[] number;
        int[] id;
    }
}
