package com.sellarel.api.redis.entity;

/**
 * How an ETA is displayed; no values are used by the app.
 */
public enum EtaDisplayType {
}
