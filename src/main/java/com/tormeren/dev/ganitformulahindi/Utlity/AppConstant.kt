/*
 * Top-level string constants used across the package: dialog titles and messages, a font asset
 * path, a broadcast action name and a notification channel id.
 */
package com.tormeren.dev.ganitformulahindi.Utlity

val NETWORK_CONNECTIVITY_TITLE = "Network Problem"
val NETWORK_CONNECTIVITY_MESSAGE = "No Internet connection. Please make sure that you have Internet connectivity and try again."

val EXIT_MESSAGE = "Are you sure you want to exit?"

val font_RobotoSlab_Bold = "fonts/RobotoSlab-Bold.ttf"

val BROADCAST_NOTIFICATION_ACTION = "com.tormeren.dev.current_affairs_hindi.GENERATENOTIFICATION"

val NOTIFICATION_CHANNEL_ID = "111111"
