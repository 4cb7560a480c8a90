/*
 * Describes a search request's state; LOADING and SUCCESS are shared instances, while each failure
 * gets its own object carrying the message.
 */
package com.elnofen.pickerandroid.photopicker.domain

/**
 * Where a search request stands: loading, done, or failed with the server's message.
 */
class NetworkState(val status: Status, val message: String? = null) {
    enum class Status { RUNNING, SUCCESS, FAILED }

    companion object {
        val LOADING = NetworkState(Status.RUNNING)
        val SUCCESS = NetworkState(Status.SUCCESS)
        fun error(message: String?) = NetworkState(Status.FAILED, message)
    }
}
