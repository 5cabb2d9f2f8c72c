/*
 * Click callback with one no-argument method, so a lambda can implement it.
 */
package app.ui.callback2;

/**
 * 点击事件处理
 *
 */
public interface ClickCallback {
    void onClick();
}
