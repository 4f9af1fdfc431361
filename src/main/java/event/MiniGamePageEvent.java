package event;

/**
 * 小游戏页入口通知
 */
public class MiniGamePageEvent {
}
