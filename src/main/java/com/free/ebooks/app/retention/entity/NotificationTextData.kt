/*
 * JSON model of one reminder text: id, title and description are required, while icon, action and
 * resource are optional strings.
 */
package com.free.ebooks.app.retention.entity

import com.google.gson.annotations.SerializedName

data class NotificationTextData(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("resource") val resource: String? = null
)
