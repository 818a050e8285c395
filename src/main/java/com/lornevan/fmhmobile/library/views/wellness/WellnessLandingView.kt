/*
 * Root view of the landing screen: a white FrameLayout that inflates the wellness landing layout
 * into itself. It exposes the layout's four carousels, each typed with the result event it
 * handles. The presenter reads these properties to register listeners and to show or hide each
 * carousel.
 */
package com.lornevan.fmhmobile.library.views.wellness

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.lornevan.fmhmobile.library.R
import com.lornevan.fmhmobile.library.databinding.ViewWellnessLandingBinding
import com.lornevan.fmhmobile.library.views.wellness.home.CarouselView
import com.lornevan.fmhmobile.library.views.wellness.measurements.request.MeasurementsMetadataFetchRequest
import com.lornevan.fmhmobile.library.views.wellness.request.GoalsFetchPopulator
import com.lornevan.fmhmobile.library.views.wellness.request.WellnessDocumentsPopulator
import com.lornevan.fmhmobile.library.views.wellness.request.WordPressFeaturedPostPopulator

class WellnessLandingView @JvmOverloads constructor(context: Context)
    : FrameLayout(context) {

    val binding: ViewWellnessLandingBinding

    init {
        // Passing this as parent to the two-argument inflate attaches the layout's views to this
        // FrameLayout, so no separate addView follows.
        binding = ViewWellnessLandingBinding.inflate(LayoutInflater.from(context), this)
        id = R.id.view_wellnessLanding
        setBackgroundColor(ContextCompat.getColor(context, R.color.whiteColor))
    }

    /**
     * Each getter casts the bound view on every access. Generic arguments are erased at runtime,
     * so the cast only checks that the view is a CarouselView.
     */
    val carouselEducation: CarouselView<WellnessDocumentsPopulator>
        get() = (binding.carouselEducation as CarouselView<WellnessDocumentsPopulator>)

    val carouselWire: CarouselView<WordPressFeaturedPostPopulator>
        get() = (binding.carouselWire as CarouselView<WordPressFeaturedPostPopulator>)

    val carouselGoals: CarouselView<GoalsFetchPopulator>
        get() = (binding.carouselGoals as CarouselView<GoalsFetchPopulator>)

    val carouselMeasurements: CarouselView<MeasurementsMetadataFetchRequest>
        get() = (binding.carouselMeasurements as CarouselView<MeasurementsMetadataFetchRequest>)

}
