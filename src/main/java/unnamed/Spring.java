package unnamed;

/**
 * A value kept between min and max: push raises it, pull lowers it, settle draws it back toward 0.
 */
public final class Spring {
    private int min;
    private int max;
    public int value;

    public Spring(int min, int max) {
        this.min = min;
        this.max = max;
        // Starts at 0 even outside min..max; push and pull each clamp only the side they move
        // toward.
        this.value = 0;
    }

    public final void push(int amount) {
        value += amount;
        if (value > max) {
            value = max;
        }
    }

    public final void pull(int amount) {
        value -= amount;
        if (value < min) {
            value = min;
        }
    }

    /**
     * Moves the value toward 0 by at most amount, without passing 0.
     */
    public final void settle(int amount) {
        // Value 5 settled by 3 gives 2, value 2 gives 0, value -5 gives -2.
        if (value > amount) {
            value -= amount;
        } else if (value < -amount) {
            value += amount;
        } else {
            value = 0;
        }
    }
}
