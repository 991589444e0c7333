package com.sellarel.driver.utils;

/**
 * An extra ETA and distance kept with a matrix item, e.g. from another provider.
 */
public class EtaDistObj {
	private final Integer time;
	private final Double dist;
	private final String src;
	private final Boolean isMainResult;

	public EtaDistObj(MatrixResItem item) {
		this(item, null);
	}

	public EtaDistObj(MatrixResItem item, Boolean isMainResult) {
		this.time = item.getTime();
		this.dist = item.getDist();
		this.src = item.getSrc();
		this.isMainResult = isMainResult;
	}
}
