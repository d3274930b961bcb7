package it.zenvevex.move.app;

import com.onesignal.NotificationExtenderService;

/**
 * Declares no members. All behaviour comes from NotificationExtenderService, under this class's
 * own name.
 */
public class MoveNotificationExtenderService extends NotificationExtenderService {
}
