/*
 * JvmField gives Java a plain static field; the map starts empty until it is assigned.
 */
package com.lantanor.kgspicker.ui

import app.picker2.PickerItem

/**
 * The images of the open picker, grouped by folder.
 */
object ImageCache {
    @JvmField
    var allImages: Map<String, List<PickerItem>> = HashMap()
}
