/*
 * Holds either one SaveItem or an array of them, depending on the constructor used; its run method
 * does nothing.
 */
package com.melviria.dalu;

public class getItemAnimation extends Thread{
    private SaveItem sitem;
    private SaveItem[] sitemtable;
    getItemAnimation(SaveItem sitem){
        this.sitem = sitem;
    }
    getItemAnimation(SaveItem[] sitemtable){
        this.sitemtable = sitemtable;
    }
    @Override
    public void run() {

    }
}
