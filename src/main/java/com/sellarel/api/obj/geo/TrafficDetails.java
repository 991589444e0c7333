package com.sellarel.api.obj.geo;

import java.io.Serializable;

/**
 * Traffic details of a route or matrix item, as the server reports them.
 */
public class TrafficDetails implements Serializable {
}
