/*
 * Declares a one-method callback contract with no arguments and no return value.
 */
package com.garvirio.activity.notification

public interface NotificationInterface {
    fun notificationFragmentSwitch()
}
