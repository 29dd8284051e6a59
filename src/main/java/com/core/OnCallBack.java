/*
 * One method carries every result; MainActivity logs each as "key = value".
 */
package com.core;

/**
 * The game's side: SDK reports each result to the game as a key and a string value.
 */
public interface OnCallBack {
    void message(String key, String value);
}
