/*
 * Holds one gem record: an id, a key, an image name and a Data block of nineteen double stats. Two
 * static tables sit beside it: uid holds the 28 consecutive ids from 1226 to 1253, and data holds
 * twelve ascending doubles from 1 to 28.
 */
package com.melviria.dalu;

public class Gem {
    int id;
    String key;
    Data value;
    String image;
    static class Data{
        double wugong;
        double fagong;
        double wufang;
        double fafang;
        double MaxHp;
        double MaxMp;
        double mingzhong;
        double shanbi;
        double baoji;
        double baokang;
        double qixiao;
        double speed;
        double shixiao;
        double baoshang;
        double chuantou;
        double wukang;
        double baojian;
        double renxing;
        double fakang;

    }
    static int[] uid={1226,1227,1228,1229,1230,1231,1232,1233,1234,
        1235,1236,1237,1238,1239,1240,1241,1242,1243,1244,1245,1246,
            1247,1248,1249,1250,1251,1252,1253};
    static double[] data={1, 1.5, 2.5, 3.5, 5, 7, 10, 13, 16, 20, 24, 28 };
}
