/*
 * Runs MainActivityTest's setUp by hand to launch MainActivity against a fresh server and prints
 * the text visible in its window, a quick look at the start screen.
 */
package com.hc.friendtrack;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivityTest app = new MainActivityTest();
        app.setUp();
        // innerText gives the visible text of the view tree.
        System.out.println(shadowOf(app.main.getWindow().getDecorView()).innerText());
    }
}
