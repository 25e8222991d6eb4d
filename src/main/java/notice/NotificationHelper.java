package notice;

/**
 * The background service's notification helper; the service keeps one but posts its notification
 * itself.
 */
public class NotificationHelper {
}
