package com.sellarel.driver.utils;

/**
 * One end of a matrix request: the car (origin) or job (destination) id and its location, either
 * "lat,lng" or an address.
 */
public class MatrixReqItem {
	private final String id;
	private final String location;
	private Double lat;
	private Double lon;

	public MatrixReqItem(String id, String location) {
		this.id = id;
		this.location = location;
		if (location != null) {
			String[] parts = location.split(",");
			if (parts.length == 2) {
				try {
					lat = Double.parseDouble(parts[0].trim());
					lon = Double.parseDouble(parts[1].trim());
				} catch (NumberFormatException e) {
					lat = null;
					lon = null;
				}
			}
		}
	}

	public String getId() {
		return id;
	}

	/** The id of an origin item is its car's id. */
	public String getCarId() {
		return id;
	}

	/** The id of a destination item is its job's id. */
	public String getJobId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}
}
