package event;

/**
 * 刷新下载红点
 */
public class EventMessage {
}
