package it.zenvevex.move.app;

import g.h.g0;

/**
 * Declares no members. All behaviour comes from g0, under this class's own name.
 */
public class MoveNotificationExtenderService extends g0 {
}
