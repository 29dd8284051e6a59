/*
 * Gets one language string at start-up; the tests expect zh-zh first.
 */
package com.core;

/**
 * The game's side: SDK tells the game at start-up which language to use.
 */
public interface OnInitListener {
    void language(String language);
}
