// Stand-in for AndEngine (no drawing): written from this project's callers.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ScaleMenuItemDecorator;
import org.andengine.input.touch.TouchEvent;

/**
 * A scene of menu items. A touch down on an item selects it; the up unselects it and reports the
 * click. Touches that miss the items go on as in any scene, and return false if nothing takes them.
 */
public class MenuScene extends Scene {
    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
    }

    private final Camera camera;
    private final List<IMenuItem> menuItems = new ArrayList<IMenuItem>();
    private IOnMenuItemClickListener onMenuItemClickListener;
    private IMenuItem selectedMenuItem;

    public MenuScene(Camera pCamera) {
        camera = pCamera;
    }

    /** Attaches the item (the wrapped one, for a decorator) and registers it as a touch area. */
    public void addMenuItem(IMenuItem pMenuItem) {
        menuItems.add(pMenuItem);
        attachChild(pMenuItem instanceof ScaleMenuItemDecorator ? ((ScaleMenuItemDecorator) pMenuItem).getDecoratedItem() : pMenuItem);
        registerTouchArea(pMenuItem);
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener pListener) {
        onMenuItemClickListener = pListener;
    }

    /** Lays the items out one under another, centred on the camera's centre (menu's local space). */
    public void buildAnimations() {
        float total = 0;
        for (IEntity item : menuItems) {
            total += item.getHeight() * item.getScaleY();
        }
        float top = camera.getCenterY() + total / 2;
        for (IEntity item : menuItems) {
            float height = item.getHeight() * item.getScaleY();
            item.setPosition(camera.getCenterX(), top - height / 2);
            top -= height;
        }
    }

    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        IMenuItem hit = null;
        for (int i = menuItems.size() - 1; i >= 0 && hit == null; i--) {
            if (menuItems.get(i).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
                hit = menuItems.get(i);
            }
        }
        if (hit == null || pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
            select(null);
        } else {
            select(hit);
        }
        if (hit == null) {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        if (pSceneTouchEvent.isActionUp() && onMenuItemClickListener != null) {
            float[] local = hit.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
            onMenuItemClickListener.onMenuItemClicked(this, hit, local[0], local[1]);
        }
        return true;
    }

    private void select(IMenuItem pMenuItem) {
        if (selectedMenuItem == pMenuItem) {
            return;
        }
        if (selectedMenuItem != null) {
            selectedMenuItem.onUnselected();
        }
        selectedMenuItem = pMenuItem;
        if (pMenuItem != null) {
            pMenuItem.onSelected();
        }
    }
}
