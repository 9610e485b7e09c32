/*
 * Listener with two callbacks: a tab-change status flag, and a notification row to refresh after a
 * database update.
 */
package com.nornefen.cyvobex.helper;

import com.nornefen.cyvobex.helper.data.BQNotificationModelObject;

public interface NotificationTabChangeListner {
    void onNotificationTabChanged(Boolean status);
    void updateDbOnRowRefresh(BQNotificationModelObject model);
}
