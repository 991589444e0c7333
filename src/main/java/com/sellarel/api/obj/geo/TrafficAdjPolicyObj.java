package com.sellarel.api.obj.geo;

/**
 * The traffic adjustment policy the server applied to a matrix result.
 */
public class TrafficAdjPolicyObj {
}
