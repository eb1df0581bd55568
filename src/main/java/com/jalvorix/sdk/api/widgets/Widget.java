package com.jalvorix.sdk.api.widgets;

import com.jalvorix.sdk.api.entities.Identifiable;

import java.util.Locale;
import java.util.Objects;

/**
 * Immutable interface widget descriptor.
 */
public final class Widget implements Identifiable {
    private final int id;
    private final int parentId;
    private final int type;
    private final String text;
    private final boolean visible;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    public Widget(
        int id,
        int parentId,
        int type,
        String text,
        boolean visible,
        int x,
        int y,
        int width,
        int height
    ) {
        // Only id and size are checked; parentId, x and y may be negative.
        if (id < 0 || width < 0 || height < 0) {
            throw new IllegalArgumentException("Invalid widget identity or bounds");
        }
        this.id = id;
        this.parentId = parentId;
        this.type = type;
        this.text = Objects.requireNonNull(text, "text");
        this.visible = visible;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    /**
     * The id packs the group in the high 16 bits and the child in the low 16, e.g. 0x00A30005
     * gives group 163, child 5.
     */
    public int getGroupId() {
        return id >>> 16;
    }

    public int getChildId() {
        return id & 0xffff;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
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
     * Integer division rounds down, e.g. x = 10 and width = 5 gives 12.
     */
    public int getCenterX() {
        return x + width / 2;
    }

    public int getCenterY() {
        return y + height / 2;
    }

    public int getArea() {
        return width * height;
    }

    public boolean isHidden() {
        return !visible;
    }

    /**
     * A null argument never matches. Case is ignored, but whitespace is not trimmed.
     */
    public boolean hasText(String expected) {
        return expected != null && text.equalsIgnoreCase(expected);
    }

    public boolean textContains(String fragment) {
        // Both sides are lowercased with Locale.ROOT, so matching does not depend on the default
        // locale.
        return fragment != null && text.toLowerCase(Locale.ROOT).contains(fragment.toLowerCase(Locale.ROOT));
    }

    public boolean isChildOf(int parentIdentifier) {
        return parentId == parentIdentifier;
    }

    /**
     * A hidden widget never contains a point. Right and bottom edges are exclusive: x = 10 and
     * width = 5 covers 10 through 14.
     */
    public boolean contains(int screenX, int screenY) {
        return visible
            && screenX >= x
            && screenY >= y
            && screenX < x + width
            && screenY < y + height;
    }

    @Override
    public boolean equals(Object other) {
        // Every field takes part, so the same id with different text or position is unequal.
        // hashCode uses the same fields.
        if (!(other instanceof Widget that)) {
            return false;
        }
        return id == that.id
            && parentId == that.parentId
            && type == that.type
            && visible == that.visible
            && x == that.x
            && y == that.y
            && width == that.width
            && height == that.height
            && text.equals(that.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, parentId, type, text, visible, x, y, width, height);
    }

    @Override
    public String toString() {
        return "Widget(id=" + id + ", type=" + type + ", visible=" + visible + ", text=" + text + ")";
    }
}
