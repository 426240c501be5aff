package com.teltatia.launcher.network;

import java.util.List;

/**
 * One page of a paged answer.
 */
public class Page<T> {
    private List<T> list;
}
