package com.sellarel.driver.utils;

import java.util.List;

/**
 * Body of a bad-ETA report: the matrix results the driver saw and the detailed result fetched
 * for the report.
 */
public class MatrixResReport {
	private List<MatrixRes> results;
	private MatrixRes detailedResult;

	public void setResults(List<MatrixRes> results) {
		this.results = results;
	}

	public void setDetailedResult(MatrixRes detailedResult) {
		this.detailedResult = detailedResult;
	}
}
