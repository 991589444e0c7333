/*
 * Bundles one origin, its destination list and a request id; destJobsX defaults to null when
 * omitted.
 */
package com.sellarel.android.driver.data.model.etamatrix.request

data class EtaCalculationLogReqObj(
	val destJobsX: List<DestJobsX>? = null,
	val destinations: List<Destination>,
	val includeCreds: Boolean,
	val origin: Origin,
	val reqId: String
)
