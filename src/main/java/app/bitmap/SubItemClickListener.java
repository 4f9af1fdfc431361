/*
 * Listener that is given the integer position of a clicked sub-item.
 */
package app.bitmap;

/**
 * 子项点击监听器接口
 */
public interface SubItemClickListener {
    void onSubItemClick(int position);
}
