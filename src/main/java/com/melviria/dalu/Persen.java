/*
 * Plain object with a few default field values; get answers only the key "name" and returns null
 * for any other key.
 */
package com.melviria.dalu;

public class Persen {
    public String name = "646";
    private double sal = 1.68467;
    private int age = 6;
    private int h[] = {1, 6, 9};
    public Item it;
    Persen(){

    }
    public String get(String s){
        if ("name".equals(s))return name;
        else return null;
    }
    public int o[];
    public int j;
    public String l;
}
