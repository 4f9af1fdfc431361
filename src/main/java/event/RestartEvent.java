package event;

/**
 * 网络变化后重新开始下载
 */
public class RestartEvent {
}
