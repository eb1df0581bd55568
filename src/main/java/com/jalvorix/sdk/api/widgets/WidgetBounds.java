package com.jalvorix.sdk.api.widgets;

/** Screen bounds copied from a client widget. */
public final class WidgetBounds {
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    /**
     * Zero or negative sizes are rejected, so bounds always cover at least one pixel. x and y may
     * be negative.
     */
    public WidgetBounds(int x, int y, int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Widget bounds require a positive width and height");
        }
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * One past the last covered column; getBottom is likewise one past the last row.
     */
    public int getRight() {
        return x + width;
    }

    public int getBottom() {
        return y + height;
    }

    /**
     * Half-open range: x = 10 and width = 5 contains 10 through 14 but not 15.
     */
    public boolean contains(int screenX, int screenY) {
        return screenX >= x && screenX < getRight()
            && screenY >= y && screenY < getBottom();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WidgetBounds bounds)) {
            return false;
        }
        return x == bounds.x
            && y == bounds.y
            && width == bounds.width
            && height == bounds.height;
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares.
        int result = x;
        result = 31 * result + y;
        result = 31 * result + width;
        return 31 * result + height;
    }

    @Override
    public String toString() {
        return "WidgetBounds{"
            + "x=" + x
            + ", y=" + y
            + ", width=" + width
            + ", height=" + height
            + "}";
    }
}
