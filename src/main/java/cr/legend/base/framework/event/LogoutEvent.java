package cr.legend.base.framework.event;

/**
 * When a user explicitly logout.
 */

public class LogoutEvent extends BaseEvent {
}
