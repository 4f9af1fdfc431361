package uievent;

/**
 * 沙盒页面按下
 */
public class TouchDownEvent {
}
