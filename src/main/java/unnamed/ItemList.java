/*
 * Holds a list of Widget items with a cursor, or forwards each list operation to a Progress
 * controller when one is set, in which case those methods ignore the items. Navigation releases
 * the current item and presses the next item whose isActive() is true. paint() updates every item,
 * and allReady() and allHidden() fold a per-item check into one boolean.
 */
package unnamed;

public class ItemList {

    /**
     * Requires cursor to be a valid index, because items[cursor] is released first. The loop takes
     * up to length+1 wrapping steps so the search can come back round to the starting item. With 3
     * items, cursor 0 and none active, it visits 1, 2, 0, 1 and stops on 1 with nothing pressed.
     */
    public void moveNext() {
        if(controller == null) {
            if(items == null) {
                return;
            }

            items[cursor].onRelease();
            for(int i = 0; i < items.length + 1; i++) {
                cursor++;
    
                if(cursor >= items.length) {
                    cursor = 0;
                }
    
                if(items[cursor].isActive()) {
                    items[cursor].onPress();
                    break;
                }
            }
        } else {
            controller.scrollDown();
        }
    }

    /**
     * Mirror of moveNext(): it steps backward and wraps from 0 to the last index.
     */
    public void movePrev() {
        if(controller == null) {
            if(items == null) {
                return;
            }

            items[cursor].onRelease();
            for(int i = 0; i < items.length + 1; i++) {
                cursor--;
    
                if(cursor < 0) {
                    cursor = items.length - 1;
                }
    
                if(items[cursor].isActive()) {
                    items[cursor].onPress();
                    break;
                }
            }
        } else {
            controller.scrollUp();
        }
    }

    public void refreshSelected() {
        if(items == null) {
            return;
        }
        items[cursor].notifyOwner();
    }

    /**
     * Each call grows the array by exactly one and copies all existing entries, so items is either
     * null or non-empty, never an empty array.
     */
    public final void addItem(Widget mb) {
        if(items == null) {
            items = new Widget[1];
            items[0] = mb;
            return;
        }

        Widget[] newItems = new Widget[items.length + 1];
        System.arraycopy(items, 0, newItems, 0, items.length);
        newItems[items.length] = mb;
        items = newItems;
    }

    public void paint() {
        if(controller == null) {
            if(items == null) {
                return;
            }
    
            for(int i = 0; i < items.length; i++) {
                items[i].update();
            }
        } else {
            controller.tick();
        }
    }

    public void selectFirst() {
        if(controller == null) {
            cursor = 0;
            if(items == null) {
                return;
            }
    
            for(int i = 0; i < items.length; i++) {
                items[i].onHide();
                items[i].onRelease();
            }
    
            for(int i = 0; i < items.length; i++) {
                if(items[i].isActive()) {
                    items[i].onPress();
                    cursor = i;
                    break;
                }
            }
        } else {
            controller.show();
        }
    }

    /**
     * The non-short-circuit &= calls canDrag() on every item, even after one has returned false.
     * With no items the result is true.
     */
    public boolean allReady() {
        if(controller == null) {
            boolean allDragged = true;
    
            for(int i = 0; items != null && i < items.length; i++) {
                allDragged &= items[i].canDrag();
            }
    
            return allDragged;
        } else {
            return controller.isComplete();
        }
    }

    public boolean allHidden() {
        if(controller == null) {
            boolean allReleased = true;
    
            for(int i = 0; items != null && i < items.length; i++) {
                allReleased &= items[i].canFocus();
            }
    
            return allReleased;
        } else {
            return controller.allHidden();
        }
    }

    public void updateAll() {
        if(controller == null) {
            for(int i = 0; items != null && i < items.length; i++) {
                items[i].onCancel();
            }
        } else {
            controller.updateAll();
        }
    }

    /**
     * Returns null instead of throwing when there are no items or cursor is outside 0..length-1,
     * such as the -1 a ScrollMenu starts with.
     */
    public final Widget getCurrent() {
        if(items == null || cursor < 0 || cursor >= items.length) {
            return null;
        }
        return items[cursor];
    }

    /**
     * Afterwards the controller branches fall back to the item path, which returns early or
     * reports true because items is null.
     */
    public final void clearItems() {
        if(items != null) {
            for(int i = 0; i < items.length; i++) {
                items[i] = null;
            }
            items = null;
        }
        if(controller != null) {
            controller = null;
        }
    }

    public int cursor;
    public Widget items[];
    public Progress controller;
}
