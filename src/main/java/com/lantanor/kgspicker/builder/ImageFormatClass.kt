/*
 * Plain classes, not objects, so receivers must tell formats apart by type, not by equality.
 */
package com.lantanor.kgspicker.builder

import java.io.Serializable

/**
 * Which image files the picker lists, handed to the picker screen as its "format" argument.
 */
sealed class ImageFormatClass : Serializable {
    class All : ImageFormatClass()
    class Png : ImageFormatClass()
    class Jpeg : ImageFormatClass()
    class DefaultFormat : ImageFormatClass()
}
