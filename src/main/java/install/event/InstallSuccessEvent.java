package install.event;

/**
 * 二次安装成功
 */
public class InstallSuccessEvent {
}
