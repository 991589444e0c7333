package com.sellarel.api.obj.creds;

/**
 * Map data provider behind a feature mode.
 */
public enum CredsProvider {
   MapBox, Apple, Bing, Google, NextBillion, TomTom
}
