package com.teltatia.launcher.network;

/**
 * One page of a paged answer (PageResult's data).
 */
public class Page<T> {
}
