package com.prireria.tourist;

/**
 * The type of the listener field the background tasks carry. Nothing calls it yet.
 */
public interface OnTaskCompleted {
}
