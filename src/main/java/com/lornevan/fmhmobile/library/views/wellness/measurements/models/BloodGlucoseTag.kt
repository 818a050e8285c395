/*
 * Tags that say when a blood glucose reading was taken, with lookups from a tag list index or from
 * free text, and the Highcharts marker used to plot each tag. Unknown is the fallback for every
 * failed lookup, prints as an empty string and is drawn with an embedded image. Every other tag
 * prints as its enum name and is drawn as a circle, triangle or square. Each marker shares one
 * blue border of width 2 and radius 6, with a white fill for the before-meal, before-activity and
 * fasting tags.
 */
package com.lornevan.fmhmobile.library.views.wellness.measurements.models

import com.highsoft.highcharts.common.HIColor
import com.highsoft.highcharts.common.hichartsclasses.HIMarker
import com.hunter.library.debug.HunterDebug

@Suppress("unused")
enum class BloodGlucoseTag {
    Unknown {
        override fun toString(): String {
            return ""
        }
    },
    BeforeMeals,
    SoonAfterMeals,
    BeforeBreakFastOrFasting,
    BedtimeOrOvernight,
    BeforeActivity,
    AfterActivity;

    /**
     * Returns the tag's position in declaration order, 0 for Unknown up to 6 for AfterActivity.
     */
    fun toDisplayString(): Int = when (this) {
        Unknown -> 0
        BeforeMeals -> 1
        SoonAfterMeals -> 2
        BeforeBreakFastOrFasting -> 3
        BedtimeOrOvernight -> 4
        BeforeActivity -> 5
        AfterActivity -> 6
    }

    companion object {
        /**
         * The match's index in tags is used directly as the enum position, so tags must be ordered
         * like the constants; for example, if "Before meals" is at index 1 it gives BeforeMeals. A
         * name not in tags gives index -1, which maps to Unknown.
         */
        fun getEnumFromString(tags: Array<String>, name: String): BloodGlucoseTag {
            val idx = tags.indexOf(name)
            return values()[if (idx == -1) 0 else idx]
        }

        fun getEnumFromString(name: String): BloodGlucoseTag {
            // The match ignores case and accepts the spaced or run-together wording, so "At
            // Bedtime or Overnight" and "atbedtimeorovernight" both give BedtimeOrOvernight; any
            // other text gives Unknown.
            return when (name.lowercase()) {
                "before meals", "beforemeals" ->  BeforeMeals
                "1 to 2 hours after meals", "1to2hoursaftermeals" -> SoonAfterMeals
                "before breakfast or fasting", "beforebreakfastorfasting" -> BeforeBreakFastOrFasting
                "at bedtime or overnight", "atbedtimeorovernight" -> BedtimeOrOvernight
                "before activity", "beforeactivity" -> BeforeActivity
                "after activity", "afteractivity" -> AfterActivity
                else -> Unknown
            }
        }

        @HunterDebug
        fun getMarkerForTag(tag: BloodGlucoseTag): HIMarker {
            val blue = "007988"
            val blueColor = HIColor.initWithHexValue(blue)

            val marker = HIMarker()
            // Tags that set no fillColor keep HIMarker's default fill.
            when (tag) {
                AfterActivity -> {
                    // blue up pointing triangle
                    marker.symbol = "triangle"
                }
                SoonAfterMeals -> {
                    // blue solid round dot
                    marker.symbol = "circle"
                }
                BeforeMeals -> {
                    marker.symbol = "circle"
                    marker.fillColor = HIColor.initWithHexValue("ffffff") //white
                }
                BeforeActivity -> {
                    // white up pointing triangle with a blue border
                    marker.symbol = "triangle"
                    marker.fillColor = HIColor.initWithHexValue("ffffff") //white
                }
                BeforeBreakFastOrFasting -> {
                    // white square with blue border
                    marker.symbol = "square"
                    marker.fillColor = HIColor.initWithHexValue("ffffff") //white
                }
                BedtimeOrOvernight -> {
                    marker.symbol = "square"
                }
                else -> {
                    // embedded base64 PNG icon
                    val imgName = "iVBORw0KGgoAAAANSUhEUgAAAAkAAAAJCAYAAADgkQYQAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyNpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTQ4IDc5LjE2NDAzNiwgMjAxOS8wOC8xMy0wMTowNjo1NyAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wTU09Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9tbS8iIHhtbG5zOnN0UmVmPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvc1R5cGUvUmVzb3VyY2VSZWYjIiB4bWxuczp4bXA9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC8iIHhtcE1NOkRvY3VtZW50SUQ9InhtcC5kaWQ6MDJFQTE0N0EyOEREMTFFQTgyNzNGMjcxRUFERjVBNUQiIHhtcE1NOkluc3RhbmNlSUQ9InhtcC5paWQ6MDJFQTE0NzkyOEREMTFFQTgyNzNGMjcxRUFERjVBNUQiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIDIwMjAgTWFjaW50b3NoIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6QzZBRUI3RjkyOENDMTFFQUJEQzRCOUE5RDQ1MUNGQjEiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6QzZBRUI3RkEyOENDMTFFQUJEQzRCOUE5RDQ1MUNGQjEiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz4URDTzAAAAqElEQVR42lyOwQpBURCGz7nZ2EnKixFJ3kEp3VsWkouFjQe4SiyUvJadrCnjG83R5NR3pjPzn3/+GPJ1PYSwhImU03ewE4tNtP4i45rBGM4MMic4QA5lxCk1hnCBAVT2vkI3ioj/qYM7NJNAI3xFtqJGuUELHtBG8NSZz7A3gTo14PTL+JdJV/RdJs3YU+XKh2TFizqCI3Rgq6I57FJItaeKCdWg+AgwAB8/PTi/6ShwAAAAAElFTkSuQmCC"
                    marker.symbol = "url(data:image/png;base64,$imgName)"
                }
            }

            // These lines run after the when, so every tag, the image case included, gets the same
            // border colour, width and radius.
            marker.lineColor = blueColor
            marker.lineWidth = 2
            marker.radius = 6

            return marker
        }
    }


    /**
     * Constants without their own override print their enum name, such as "BeforeMeals"; only
     * Unknown replaces this.
     */
    override fun toString(): String {
        return name
    }
}
