/*
 * Immutable message holding a sequence number, numeric type, sender and text; the other three
 * constructors all funnel into the last, which rejects a null sender or text.
 */
package com.jalvorix.sdk;

import java.util.Objects;

public final class GameMessage
{
    private final long sequence;
    private final int type;
    private final String sender;
    private final String text;

    public GameMessage(final int sequence, final String text)
    {
        // Widening to long keeps a negative int sequence negative.
        this((long) sequence, text);
    }

    public GameMessage(final long sequence, final String text)
    {
        // The short form fills in type 0 and an empty sender.
        this(sequence, 0, "", text);
    }

    public GameMessage(final int sequence, final int type, final String sender, final String text)
    {
        this((long) sequence, type, sender, text);
    }

    public GameMessage(final long sequence, final int type, final String sender, final String text)
    {
        this.sequence = sequence;
        this.type = type;
        this.sender = Objects.requireNonNull(sender, "sender");
        this.text = Objects.requireNonNull(text, "text");
    }

    public long getSequence()
    {
        return sequence;
    }

    /**
     * @deprecated returns only the low 31 bits of the sequence.
     */
    @Deprecated
    public int getPackedWidgetId()
    {
        // Masking keeps bits 0 to 30 only, e.g. sequence 0x100000005 gives 5 and -1 gives
        // 0x7FFFFFFF.
        return (int) (sequence & 0x7FFFFFFFL);
    }

    public int getType()
    {
        return type;
    }

    public String getSender()
    {
        return sender;
    }

    public String getText()
    {
        return text;
    }
}
