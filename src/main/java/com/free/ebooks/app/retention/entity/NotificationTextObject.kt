/*
 * JSON wrapper that holds the list of reminder texts under the key NotificationTextData.
 */
package com.free.ebooks.app.retention.entity

import com.google.gson.annotations.SerializedName

data class NotificationTextObject(
    @SerializedName("NotificationTextData") val notificationTextDataList: List<NotificationTextData>
)
