package com.brinetra.patientsyrs.custom.swipeview;

import java.util.Arrays;
import java.util.List;

/**
 * The items of a swipe menu by their titles; an item's index is its place here.
 */
public class SwipeMenu {
    final List<String> titles;

    public SwipeMenu(String... titles) {
        this.titles = Arrays.asList(titles);
    }
}
