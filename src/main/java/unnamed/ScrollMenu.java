/*
 * ItemList variant that stacks its items from the bottom of the screen upward inside a framed
 * panel whose top edge, scrollPos, eases toward a target. selectFirst() places items and resets
 * the panel, allReady() slides it in and then presses an item, allHidden() slides it down, and
 * paint() draws the frame, the items and two markers. Navigation only works after allReady() has
 * returned true, tracked by dirty. topBarHeight and scrollPos are static, so all instances share
 * them.
 */
package unnamed;

public final class ScrollMenu extends ItemList {

    public ScrollMenu() {
        // -1 means no item has been pressed yet; allReady() picks the first active one.
        cursor = -1;
        topBarHeight = GameState.font.getHeight() + 3;
    }

    /**
     * Unlike the base version, this leaves cursor unchanged. Example: with a screen height of 320
     * and a 13-pixel font, topBarHeight is 16 and scrollTarget starts at 304. A last item of depth
     * 40 then gets posY 262, scrollTarget drops to 264, and so on up the list.
     */
    public final void selectFirst() {
        if(controller == null) {
            if(items == null) {
                return;
            }
            // items are stacked upward from the bottom edge
            scrollTarget = GameState.screenHeight - topBarHeight;
            for(int i = items.length - 1; i >= 0; i--) {
                items[i].onHide();
                items[i].posY = (scrollTarget - items[i].depth) - 2;
                scrollTarget -= items[i].depth + 0;
                items[i].posX = 18;
                items[i].onRelease();
                if(items[i] instanceof TypewriterText2) {
                    ((TypewriterText2)items[i]).rightEdge = GameState.screenWidth - 18;
                }
            }

            scrollTarget -= 4;
            // the frame starts at the bottom and slides up to scrollTarget
            scrollPos = GameState.screenHeight - topBarHeight;
        } else {
            controller.show();
        }
        dirty = false;
    }

    public final boolean allReady() {
        if(controller == null) {
            if(scrollPos != scrollTarget) {
                // Each call moves a quarter of the remaining distance. Because >> rounds toward
                // negative infinity, moving up always gives at least -1, and only a downward gap
                // of 1 to 3 yields 0 and a single-pixel step. For example, from 304 toward 200 the
                // step is -26, giving 278. The method returns false until the panel arrives.
                int step = scrollTarget - scrollPos >> 2;
                if(step == 0) {
                    if(scrollPos > scrollTarget) {
                        scrollPos--;
                    } else {
                        scrollPos++;
                    }
                } else {
                    scrollPos += step;
                }
                return false;
            }
            boolean allDragged = true;
            // Unlike the base version, this stops at the first item whose canDrag() is false.
            for(int i = 0; items != null && i < items.length && allDragged; i++) {
                allDragged &= items[i].canDrag();
            }

            if(allDragged) {
                if(cursor == -1) {
                    for(int i = 0; items != null && i < items.length; i++) {
                        if(items[i].isActive()) {
                            items[i].onPress();
                            cursor = i;
                            break;
                        }
                    }

                } else {
                    // Once ready, the remembered item is pressed again on every call.
                    items[cursor].onPress();
                }
            }
            dirty = allDragged;
            return allDragged;
        } else {
            dirty = controller.isComplete();
            return dirty;
        }
    }

    public final boolean allHidden() {
        // Clearing dirty first locks moveNext() and movePrev() as soon as hiding starts.
        dirty = false;
        if(controller == null) {
            if(items == null) {
                return true;
            }
            boolean allReleased = true;
            for(int i = items.length - 1; i >= 0 && allReleased; i--) {
                allReleased &= items[i].canFocus();
            }

            // Only after every item reports canFocus() does the panel ease toward 20 pixels above
            // its start, using the same quarter-step rule. A null items array returns true without
            // moving.
            if(allReleased && scrollPos != GameState.screenHeight - topBarHeight - 20) {
                int step = (GameState.screenHeight - topBarHeight - 20 - scrollPos) >> 2;
                if(step == 0) {
                    if(scrollPos > GameState.screenHeight - topBarHeight - 20) {
                        scrollPos--;
                    } else {
                        scrollPos++;
                    }
                } else {
                    scrollPos += step;
                }
                return false;
            } else {
                return allReleased;
            }
        }
        return controller.allHidden();
    }

    public final void paint() {
        if(controller == null) {
            int x = 3;
            int y = scrollPos;
            int width = GameState.screenWidth - x;
            int height = GameState.screenHeight - topBarHeight;
            // Fills the panel from scrollPos down to the top of the bottom bar, then outlines it
            // with bevelled corners. The frame is drawn only without a controller, while the
            // markers below appear in both modes.
            GameState.graphics.drawRegion(InterfaceImages.blankImage, 0, 0, width - (x + 1), height - y, 0, x, y + 1, 0);
            GameState.graphics.setColor(0xffffd001);
            GameState.graphics.drawLine(x + 3, y, width, y);
            GameState.graphics.drawLine(x - 1, height, width - (x + 1), height);
            GameState.graphics.drawLine(x - 1, y + 4, x - 1, height);
            GameState.graphics.drawLine(width, y, width, height - 4);
            GameState.graphics.drawLine(x - 1, y + 4, x + 3, y);
            GameState.graphics.drawLine(width - (x + 1), height, width, height - 4);
            GameState.graphics.drawLine(x - 2, y + 4, x + 3, y - 1);
            // This accent stroke and its partner on the right side are half the panel's visible
            // height, so both lengthen as the panel rises.
            GameState.graphics.drawLine(x - 2, y + 4, x - 2, y + 4 + (GameState.screenHeight - topBarHeight - scrollPos >> 1));
            GameState.graphics.drawLine(x + 3, y - 1, x + 3 + (GameState.screenWidth >> 2), y - 1);
            GameState.graphics.drawLine(width - (x + 1), height + 1, width + 1, height - 4);
            GameState.graphics.drawLine(width - (x + 1), height + 1, width - (x + 1) - (GameState.screenWidth >> 2), height + 1);
            GameState.graphics.drawLine(width + 1, height - 4, width + 1, height - 4 - (GameState.screenHeight - topBarHeight - scrollPos >> 1));
        }
        super.paint();
        if(items != null && items.length > 1) {
            // movePrev() and moveNext() set these counters to 100, and each paint subtracts
            // fadeStep, so a marker stays yellow for a few frames and then turns grey. With a
            // fadeStep of 25, for example, it stays yellow for four paints.
            if(leftFlash > 0) {
                GameState.graphics.drawImage(InterfaceImages.arrowUpYellowImage, GameState.screenWidth >> 1, GameState.screenHeight - 5 - InterfaceImages.arrowUpYellowImage.getHeight(), 0);
                leftFlash -= InterfaceImages.fadeStep;
            } else {
                GameState.graphics.drawImage(InterfaceImages.arrowUpGreyImage, GameState.screenWidth >> 1, GameState.screenHeight - 5 - InterfaceImages.arrowUpGreyImage.getHeight(), 0);
            }
            if(rightFlash > 0) {
                GameState.graphics.drawImage(InterfaceImages.arrowYellowImage, (GameState.screenWidth >> 1) - InterfaceImages.arrowYellowImage.getWidth(), GameState.screenHeight - 5 - InterfaceImages.arrowYellowImage.getHeight(), 0);
                rightFlash -= InterfaceImages.fadeStep;
            } else {
                GameState.graphics.drawImage(InterfaceImages.arrowGreyImage, (GameState.screenWidth >> 1) - InterfaceImages.arrowGreyImage.getWidth(), GameState.screenHeight - 5 - InterfaceImages.arrowGreyImage.getHeight(), 0);
            }
        }
    }

    public final void moveNext() {
        // Ignored until allReady() has returned true.
        if(dirty) {
            super.moveNext();
            rightFlash = 100;
        }
    }

    public final void movePrev() {
        if(dirty) {
            super.movePrev();
            leftFlash = 100;
        }
    }

    public final void refreshSelected() {
        // Needs a pressed item, because with cursor still -1 the base method indexes items[-1].
        super.refreshSelected();
    }

    public final void updateAll() {
        super.updateAll();
        // Jumps the panel straight to its target, so no slide-in is shown.
        scrollPos = scrollTarget;
    }

    private static int topBarHeight;
    private int scrollTarget;
    private static int scrollPos;
    private boolean dirty;
    private int leftFlash;
    private int rightFlash;
}
