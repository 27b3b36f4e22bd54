/*
 * The game implements this callback to learn which of the dialog's two buttons was pressed.
 */
package com.zennolio.gamesdk.callback;

/**
 * The game's answer to the two buttons of DialogManager.showCommonDialog.
 */
public interface ClickCallback {

    void onLeftClick();

    void onRightClick();
}
