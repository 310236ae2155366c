/*
 * Callback pair for a spin animation; Circleview calls end() from its rotation thread.
 */
package com.solrano.lexunlottery.view;

public interface AinmListerner {
	void start();
    void end();

}
