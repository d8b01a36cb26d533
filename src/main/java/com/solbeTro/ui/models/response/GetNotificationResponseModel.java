package com.solbeTro.ui.models.response;

import com.solbeTro.ui.models.NotificationModel;

/**
 * One page of notifications.
 */
public class GetNotificationResponseModel extends BaseResponseModel<NotificationModel> {
}
