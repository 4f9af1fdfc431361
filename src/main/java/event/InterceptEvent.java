package event;

/**
 * 拦截通知，打开拦截页
 */
public class InterceptEvent {
}
