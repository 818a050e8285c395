/*
 * Maps a health source from JSON through Gson, including its products and latest readings. It also
 * provides filtered lists for display and a wrapper that carries a view toggle.
 */
package com.lornevan.fmhmobile.library.businessobjects.connections

import com.google.gson.annotations.SerializedName

data class HealthSource(
		@SerializedName("Name") val name: String,
		@SerializedName("DisplayName") val displayName: String,
		@SerializedName("HealthSourceId") val healthSourceId: Int,
		@SerializedName("PurchaseWebsite") val website: String,
		@SerializedName("ConnectionController") val connectionEndpoint: String,

		@SerializedName("SupportedProducts") val supportedProducts: List<HealthSourceProductInfo>,
		@SerializedName("LastReadings") val lastReadings: List<HealthSourceReading>) {

	/**
	 * The wrapper always starts with its details hidden.
	 */
	fun withDisplayMoreFlag() = HealthSourceItemWithViewMoreFlag(item = this, displayMore = false)

	/**
	 * Drops readings that lack a type, value or time.
	 */
	fun lastReadingsToDisplay() = lastReadings.filter {
		!it.measurementType.isNullOrBlank() && !it.value.isNullOrBlank() && !it.dateTime.isNullOrBlank()
	}

	/**
	 * Keeps only products that have both a name and extra info.
	 */
	fun supportedProductsToDisplay() = supportedProducts.filter {
		!it.name.isNullOrBlank() && !it.additionalInfo.isNullOrBlank()
	}
}
