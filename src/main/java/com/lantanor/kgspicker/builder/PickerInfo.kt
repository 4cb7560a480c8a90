package com.lantanor.kgspicker.builder

import java.io.Serializable

/**
 * The picker's settings, handed to the picker screen as its "picker_info" argument.
 */
class PickerInfo(
    val isMultiple: Boolean,
    val noOfColumn: Int,
    val cornerRadius: Float,
    val isCameraEnabled: Boolean,
    val nativeAdsId: String?,
    val appName: String,
    val maxNoOfImage: Int,
    val minNoOfImage: Int,
    val keepSelection: Boolean,
    val alertDialogTheme: Int
) : Serializable
