/*
 * Empty Thread subclass; when started it runs the inherited run with no target.
 */
package com.melviria.dalu;

public class movemofa extends Thread
{
}
